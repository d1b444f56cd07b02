package com.meldelix.gems;

import com.meldelix.gems.ui.leaderboard.LeaderboardFragment;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

public class LeaderboardResultCallback implements CompletionCallback {
  final LeaderboardFragment fragment;

  public LeaderboardResultCallback(LeaderboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete(Object data) {
    WFLeaderboardResult result = (WFLeaderboardResult) data;
    handleResult(result);
  }

  @Override
  public void onError(DataError error, String errorMessage) {
    // An error only ends the loading state; no message is shown.
    UiThread.runOnUiThread(new FinishLoadingRunnable(this));
  }

  public void handleResult(final WFLeaderboardResult result) {
    // Both outcomes move to the UI thread before touching the fragment.
    UiThread.runOnUiThread(new ApplyResultRunnable(this, result));
  }
}
