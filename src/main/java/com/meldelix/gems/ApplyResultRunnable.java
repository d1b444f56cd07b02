package com.meldelix.gems;

import com.meldelix.gems.ui.leaderboard.LeaderboardFragment;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

class ApplyResultRunnable implements Runnable {
  final LeaderboardResultCallback callback;
  final WFLeaderboardResult result;

  ApplyResultRunnable(LeaderboardResultCallback callback, WFLeaderboardResult result) {
    this.callback = callback;
    this.result = result;
  }

  @Override
  public void run() {
    // The reset date is stored and the friends tab shown only for a result that has entries;
    // loading ends either way.
    if (result != null && result.getLeaderboardEntries() != null) {
      ServiceLocator.getLeaderboardService().setResetDate(result.getResetDate());
      if (callback.fragment.isAdded()) {
        LeaderboardFragment.setResults(callback.fragment, result, null);
      }
    }

    LeaderboardFragment.finishLoading(callback.fragment);
  }
}
