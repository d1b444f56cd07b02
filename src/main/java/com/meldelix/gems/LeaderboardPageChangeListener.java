/*
 * Pager listener for the leaderboard tabs that marks the fragment global when page 1 is selected
 * and not global otherwise, ignoring scroll events.
 */
package com.meldelix.gems;

import android.support.v4.view.ViewPager;

import com.meldelix.gems.ui.leaderboard.LeaderboardFragment;

public class LeaderboardPageChangeListener implements ViewPager.OnPageChangeListener {
  final LeaderboardFragment fragment;

  public LeaderboardPageChangeListener(LeaderboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPageScrollStateChanged(int state) { /* no-op */ }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { /* no-op */ }

  @Override
  public void onPageSelected(int position) {
    // This matches LeaderboardPagerAdapter, where 0 is friends and 1 is global.
    LeaderboardFragment.setGlobal(fragment, position == 1);
  }
}
