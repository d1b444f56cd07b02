package com.meldelix.gems;

import com.meldelix.gems.ui.leaderboard.LeaderboardFragment;

/**
 * Gets the leaderboard screen's {@code global_leaderboard} flag once it is loaded: on, the global
 * board loads; off, the friends board.
 */
public class ConfigCallback {
    final LeaderboardFragment fragment;

    public ConfigCallback(LeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    public void onValue(boolean global) {
        if (fragment.isAdded()) {
            LeaderboardFragment.loadLeaderboard(fragment, global);
        }
    }
}
