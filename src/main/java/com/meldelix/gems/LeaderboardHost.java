package com.meldelix.gems;

import com.meldelix.gems.ui.leaderboard.LeaderboardFragment;

public interface LeaderboardHost extends GemsHost {

  /**
   * Toggles the host's loading state for leaderboard fetches.
   */
  void setLoading(boolean isLoading);

  void onGameCreated(LeaderboardFragment fragment);

  void onLeaderboardReady(LeaderboardFragment fragment);
}
