/*
 * Supplies the game list's three pages and their tab icons, with settings at position 0, home at 1
 * and create-game at 2. The fragments come from the DatabaseHelper singleton.
 */
package com.meldelix.gems;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.gamelist.GemsGameListActivity;

public class GameListPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
    final GemsGameListActivity activity;

    public GameListPagerAdapter(GemsGameListActivity parent, FragmentManager mgr) {
        super(mgr);
        this.activity = parent;
    }

    @Override
    public Fragment getItem(int pos) {
        // Positions outside 0 to 2 get null.
        Fragment toReturn = null;
        if (pos == 1) {
            toReturn = DatabaseHelper.getInstance().getHomeFragment();
        } else if (pos == 0) {
            toReturn = DatabaseHelper.getInstance().getSettingsFragment();
        } else if (pos == 2) {
            toReturn = DatabaseHelper.getInstance().getCreateGameFragment();
        }
        return toReturn;
    }

    @Override
    public int getCount() {
        // This count must match the branches in getItem and getPageIconResId. Raising it without
        // new branches gives null fragments and icon 0.
        return 3;
    }

    @Override
    public int getPageIconResId(int pos) {
        // 0 stays the icon id for any position without a branch.
        int toReturn = 0;
        if (pos == 1) {
            toReturn = R.drawable.navigation_bar_title;
        } else if (pos == 2) {
            toReturn = R.drawable.tab_icon_create_game_states;
        } else if (pos == 0) {
            toReturn = R.drawable.tab_icon_settings;
        }
        return toReturn;
    }
}
