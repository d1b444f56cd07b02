/*
 * Host interface for the leaderboard: it shows progress, starts games and is told when a fragment
 * is done.
 */
package com.meldelix.gems;

import com.meldelix.gems.ui.leaderboard.LeaderboardFragment;

public interface LeaderboardHost extends GemsHost {

  void showProgress(boolean isLoading);

  void onStartGameRequested(LeaderboardFragment fragment);

  void onFragmentDone(LeaderboardFragment fragment);
}
