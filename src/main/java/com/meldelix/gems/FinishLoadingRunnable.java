/*
 * Runnable that ends the leaderboard's loading state for the callback's fragment and does nothing
 * else.
 */
package com.meldelix.gems;

import com.meldelix.gems.ui.leaderboard.LeaderboardFragment;

class FinishLoadingRunnable implements Runnable {
  final LeaderboardResultCallback callback;

  FinishLoadingRunnable(LeaderboardResultCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    LeaderboardFragment.finishLoading(callback.fragment);
  }
}
