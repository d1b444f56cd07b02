/*
 * Pager listener for the help screen that passes each selected page index on to the host activity
 * and ignores scroll events.
 */
package com.meldelix.gems;

import android.support.v4.view.ViewPager;

import com.meldelix.gems.ui.help.GemsL2PFragment;

public class GemsL2PPageChangeListener implements ViewPager.OnPageChangeListener {
  final GemsL2PFragment fragment;

  public GemsL2PPageChangeListener(GemsL2PFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPageScrollStateChanged(int state) { /* no-op */ }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { /* no-op */ }

  @Override
  public void onPageSelected(int position) {
    // getHostActivity must not be null here, or this call throws.
    fragment.getHostActivity().setCurrentPage(position);
  }
}
