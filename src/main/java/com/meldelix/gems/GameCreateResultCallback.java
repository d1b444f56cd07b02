/*
 * Completion callback for creating a game from the leaderboard: success asks the host activity to
 * start the game, closes the creation dialog and notifies the host, while failure closes the
 * dialog and toasts the message.
 */
package com.meldelix.gems;

import android.widget.Toast;

import com.meldelix.gems.ui.leaderboard.LeaderboardFragment;

public class GameCreateResultCallback implements CompletionCallback {
  final LeaderboardFragment fragment;

  public GameCreateResultCallback(LeaderboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete(Object data) {
    // The data must be a GameCreateResult, or the cast throws.
    handleResponse((GameCreateResult) data);
  }

  @Override
  public void onError(DataError errorCode, String errorMessage) {
    fragment.dismissDialog(ScreenId.GameCreateFragment_GameCreate.ordinal());
    Toast.makeText(fragment.getActivityContext(), errorMessage, Toast.LENGTH_SHORT).show();
  }

  public void handleResponse(GameCreateResult result) {
    if (fragment.getHostActivity() != null) {
      fragment.getHostActivity().onStartGameRequested(fragment);
    }

    fragment.dismissDialog(ScreenId.GameCreateFragment_GameCreate.ordinal());

    fragment.notifyHostReady();
  }
}
