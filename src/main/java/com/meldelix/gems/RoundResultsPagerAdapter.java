/*
 * Supplies the four round-results tabs: position 0 shows totals and positions 1 to 3 show single
 * rounds. Each page is a new GemsRoundResultsIndividualRoundFragment given its tab index.
 */
package com.meldelix.gems;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.game.GemsRoundResultsActivity;
import com.meldelix.gems.ui.game.GemsRoundResultsIndividualRoundFragment;

public final class RoundResultsPagerAdapter extends FragmentPagerAdapter {
    final GemsRoundResultsActivity activity;

    public RoundResultsPagerAdapter(GemsRoundResultsActivity parent, FragmentManager mgr, RoundResultsBackClickListener none) {
        super(mgr);
        this.activity = parent;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Fragment getItem(int pos) {
        // A fresh fragment is built on each call; FragmentPagerAdapter only calls this when the
        // manager holds no fragment for that position.
        GemsRoundResultsIndividualRoundFragment individualRoundFragment = new GemsRoundResultsIndividualRoundFragment();
        // The tab index tells the fragment which view to show, with 0 for the total.
        individualRoundFragment.setTabIndex(pos);
        return individualRoundFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions above 3 keep this empty title.
        CharSequence toReturn = "";

        switch (position) {
        case 0:
            toReturn = activity.getResources().getString(R.string.txt_round_results_tab_text_total);
            break;
        case 1:
            // For round tabs the round number equals the position, so position 2 shows round 2's
            // title.
            toReturn = GemsRoundResultsActivity.getRoundTabTitle(1);
            break;
        case 2:
            toReturn = GemsRoundResultsActivity.getRoundTabTitle(2);
            break;
        case 3:
            toReturn = GemsRoundResultsActivity.getRoundTabTitle(3);
            break;
        }

        return toReturn;
    }
}
