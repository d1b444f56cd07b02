/*
 * Completion callback for creating a game from a leaderboard challenge. On success it sends the
 * invite for the new game under the fragment's create request id, logs the success, makes the game
 * current, then runs the GameCreateResultCallback success path. On failure it closes the creation
 * dialog and shows an error dialog, logging analytics for the two too-many-games errors.
 */
package com.meldelix.gems;

import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.leaderboard.LeaderboardFragment;
import com.meldelix.wfframework.datamodel.WFGame;

public class LeaderboardGameCreatedCallback implements CompletionCallback {
  final LeaderboardFragment fragment;

  public LeaderboardGameCreatedCallback(LeaderboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete(Object data) {
    // The data must be a WFGame, or the cast throws.
    onGameCreated((WFGame) data);
  }

  public void onGameCreated(WFGame wfGame) {
    ServiceLocator.getGameService().sendInvite(wfGame.getGameId(), LeaderboardFragment.getCreateRequestId(fragment));

    Analytics.getInstance().trackEvent("game_creation", "leaderboard", "succeeded", null, null, String.valueOf(LeaderboardFragment.getChallengedUserId(fragment)), String.valueOf(wfGame.getServerId()));
    ServiceLocator.getGameService().setCurrentGameId(wfGame.getGameId());
    // Reuses the shared success path: the host's start request, dialog dismissal and host
    // notification.
    new GameCreateResultCallback(fragment).onComplete(new GameCreateResult());
  }

  @Override
  public void onError(final DataError errorCode, final String errorMessage) {
    fragment.dismissDialog(ScreenId.GameCreateFragment_GameCreate.ordinal());
    // A missing user gets its own title and message, and any other error shows the general title
    // with the message that came with it.
    if (errorCode == DataError.UserNotFound) {
      final String title = fragment.getStringById(R.string.error_message_game_create_user_not_found_title);
      final String message = fragment.getStringById(R.string.error_message_game_create_user_not_found_message);
      LeaderboardFragment.showErrorDialog(fragment, title, message);

    } else {
      if (errorCode == DataError.TooManyGames) {
        Analytics.getInstance().trackEvent("game_creation", "leaderboard", "failed", "too_many_games_current_user", null, String.valueOf(LeaderboardFragment.getChallengedUserId(fragment)), null);
      } else if (errorCode == DataError.TooManyGamesInvite) {
        Analytics.getInstance().trackEvent("game_creation", "leaderboard", "failed", "too_many_games_opponent", null, String.valueOf(LeaderboardFragment.getChallengedUserId(fragment)), null);
      }
      LeaderboardFragment.showErrorDialog(fragment, fragment.getStringById(R.string.error_message_general_title), errorMessage);
    }
  }
}
