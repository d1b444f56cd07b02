/*
 * Handles the result of creating a game from the list. The creating dialog is closed first on both
 * paths. If it is then your turn, the game opens and is logged as a random-game creation;
 * otherwise the list shows the waiting-for-opponent notice. An error shows the general error
 * dialog with the message passed in.
 */
package com.meldelix.gems;

import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.gamelist.GemsGameListFragment;
import com.meldelix.wfframework.datamodel.WFGame;

public class GameCreatedCallback implements CompletionCallback {
	final GemsGameListFragment fragment;

	public GameCreatedCallback(GemsGameListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete(Object result) {
		// The result must be a WFGame, or the cast throws.
		handleGameCreated((WFGame) result);
	}

	@Override
	public void onError(DataError code, String message) {
		// The creating dialog is closed on error as well, before the error dialog is shown.
		fragment.closeDialog(ScreenId.GameListFragment_GameCreating.ordinal());
		GemsGameListFragment.showError(fragment, fragment.getResourceString(R.string.error_message_general_title), message);
	}

	public void handleGameCreated(WFGame game) {
		fragment.closeDialog(ScreenId.GameListFragment_GameCreating.ordinal());

		if (game.isYourTurn()) {
			fragment.openGame(game.getGameId());
			Analytics.getInstance().trackEvent("flows", "game_creation", "random_game_button", null, null, null, null);
		} else {
			GemsGameListFragment.showWaitingForOpponent(fragment);
		}
	}
}
