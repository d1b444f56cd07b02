/*
 * One shared instance hands out the app's page fragments: the game list as home, settings, game
 * creation, lapsed users and the leaderboard.
 */
package com.meldelix.gems;

import android.support.v4.app.Fragment;

import com.meldelix.gems.ui.gamelist.GemsGameCreateFragment;
import com.meldelix.gems.ui.gamelist.GemsGameListFragment;
import com.meldelix.gems.ui.leaderboard.LeaderboardFragment;
import com.meldelix.gems.ui.settings.GemsSettingsFragment;
import com.meldelix.gems.ui.user.GemsUserLapsedFragment;

/** Makes the app's page fragments: each call gives a new one. */
public class DatabaseHelper {
    /**
     * It is created when the class loads. The class keeps no other fields, so every caller can
     * share this one instance.
     */
    private static final DatabaseHelper INSTANCE = new DatabaseHelper();

    public static DatabaseHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Each getter builds a fresh fragment on every call, so a caller never gets one that is
     * already attached elsewhere.
     */
    public Fragment getHomeFragment() {
        return new GemsGameListFragment();
    }

    public Fragment getSettingsFragment() {
        return new GemsSettingsFragment();
    }

    public Fragment getCreateGameFragment() {
        return new GemsGameCreateFragment();
    }

    public Fragment getLapsedUsersFragment() {
        return new GemsUserLapsedFragment();
    }

    public Fragment newLeaderboardFragment() {
        return new LeaderboardFragment();
    }
}
