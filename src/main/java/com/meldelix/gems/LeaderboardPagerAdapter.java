/*
 * Pager adapter for the two leaderboard tabs, friends at 0 and global at 1. It caches one list
 * fragment per tab, reuses it in getItem and drops it in destroyItem, and each list reports
 * selections to the owning leaderboard fragment. setResults pushes friends and global results into
 * both lists, and getCurrentResult reads back the result of the tab the fragment marks as showing.
 */
package com.meldelix.gems;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.leaderboard.LeaderboardFragment;
import com.meldelix.gems.ui.leaderboard.LeaderboardListFragment;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

public class LeaderboardPagerAdapter extends FragmentPagerAdapter {
  /**
   * Null until getItem(1) runs, and null again after destroyItem for that tab.
   */
  private LeaderboardListFragment globalList;
  private LeaderboardListFragment friendsList;
  final LeaderboardFragment fragment;

  public LeaderboardPagerAdapter(LeaderboardFragment fragment, FragmentManager fm) {
    super(fm);
    this.fragment = fragment;
  }

  @Override
  public int getCount() {
    return 2;
  }

  @Override
  public Fragment getItem(final int position) {
    LeaderboardListFragment toReturn = null;

    if (position == 0) {
      if (friendsList == null) {
        friendsList = new LeaderboardListFragment();
        toReturn = friendsList;
        friendsList.setListener(fragment);
      } else {
        toReturn = friendsList;
      }

    } else if (position == 1) {
      if (globalList == null) {
        globalList = new LeaderboardListFragment();
        toReturn = globalList;
        globalList.setListener(fragment);
      } else {
        toReturn = globalList;
      }

    } else {
      // Positions beyond 1 get a fresh list that is not cached.
      toReturn = new LeaderboardListFragment();
      toReturn.setListener(fragment);
    }

    return toReturn;
  }

  @Override
  public void destroyItem(View container, int position, Object object) {
    super.destroyItem(container, position, object);

    // Clearing the cache makes the next getItem build a new list, and any position other than 0
    // clears the global one.
    if (position == 0) {
      friendsList = null;
    } else {
      globalList = null;
    }
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return getTabTitle(position);
  }

  public String getTabTitle(int position) {
    // Any position other than 0 gets the top-100 title.
    return fragment.getResources().getString(position == 0 ? R.string.leaderboard_tab_friends : R.string.leaderboard_tab_top_100);
  }

  /** The result of the tab showing. */
  public WFLeaderboardResult getCurrentResult() {
    // Returns null when the showing tab's list is not cached.
    LeaderboardListFragment list = fragment.isGlobal() ? globalList : friendsList;
    return list != null ? list.getResult() : null;
  }

  public WFLeaderboardResult getFriendsResult() {
    return friendsList != null ? friendsList.getResult() : null;
  }

  /**
   * Sets the results of the friends and the global tab.
   */
  public void setResults(WFLeaderboardResult friendsResult, WFLeaderboardResult globalResult) {
    // ensures both tabs have been instantiated
    getItem(0);
    getItem(1);
    if (friendsList != null) {
      friendsList.setResult(friendsResult);
    }
    if (globalList != null) {
      globalList.setResult(globalResult);

    }
    notifyDataSetChanged();
  }
}
