/*
 * Pager adapter for the four help pages, in the order points, chains, combos and stars, where
 * getItem builds a new page fragment for each position and getPageTitle looks up the matching tab
 * string through the owning fragment.
 */
package com.meldelix.gems;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.help.GemsL2PFragment;
import com.meldelix.gems.ui.help.GemsL2PPageChainCombos;
import com.meldelix.gems.ui.help.GemsL2PPageMultiCombos;
import com.meldelix.gems.ui.help.GemsL2PPagePoints;
import com.meldelix.gems.ui.help.GemsL2PPageStars;

public class GemsL2PPagerAdapter extends FragmentPagerAdapter {
  final GemsL2PFragment fragment;

  public GemsL2PPagerAdapter(GemsL2PFragment fragment, FragmentManager fragmentManager) {
    super(fragmentManager);
    this.fragment = fragment;
  }

  @Override
  public int getCount() {
    // This count must match the cases in getItem and getPageTitle, which cover positions 0 to 3.
    return 4;
  }

  @Override
  public Fragment getItem(int position) {
    Fragment toReturn = null;
    switch (position) {
      case 0:
        toReturn = new GemsL2PPagePoints();
        break;
      case 1:
        toReturn = new GemsL2PPageChainCombos();
        break;
      case 2:
        toReturn = new GemsL2PPageMultiCombos();
        break;
      case 3:
        toReturn = new GemsL2PPageStars();
        break;
      // Positions outside 0 to 3 return null, and getCount keeps the pager inside that range.
      default:
        break;
    }
    return toReturn;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    int resId = 0;
    switch (position) {
      case 0:
        resId = R.string.help_l2p_tab_points;
        break;
      case 1:
        resId = R.string.help_l2p_tab_chains;
        break;
      case 2:
        resId = R.string.help_l2p_tab_combos;
        break;
      case 3:
        resId = R.string.help_l2p_tab_stars;
        break;
      default:
        break;
    }
    // The title is read from the fragment's resources, so the fragment must be attached when this
    // runs.
    return fragment.getString(resId);
  }
}
