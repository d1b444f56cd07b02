package com.meldelix.gems;

import com.meldelix.gems.ui.gamelist.GemsGameListFragment;
import com.meldelix.gems.ui.leaderboard.LeaderboardFragment;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

/**
 * Gets a loaded leaderboard for the game list, whose loader it then reports done, or for the
 * leaderboard screen, whose friends tab it fills; each constructor gives one of the two paths.
 */
public class LeaderboardResultCallback implements CompletionCallback {
	final GemsGameListFragment listFragment;
	final GameListLoader loader;
	final LeaderboardFragment fragment;

	public LeaderboardResultCallback(GemsGameListFragment listFragment, GameListLoader loader) {
		this.listFragment = listFragment;
		this.loader = loader;
		this.fragment = null;
	}

	public LeaderboardResultCallback(LeaderboardFragment fragment) {
		this.fragment = fragment;
		this.listFragment = null;
		this.loader = null;
	}

	@Override
	public void onComplete(Object data) {
		WFLeaderboardResult result = (WFLeaderboardResult) data;
		if (listFragment != null) {
			handleLeaderboardResult(result);
		} else {
			handleResult(result);
		}
	}

	/**
	 * On error the game list is told that the leaderboard load ended, as it waits for it.
	 */
	@Override
	public void onError(DataError error, String errorMessage) {
		if (fragment != null) {
			// An error only ends the loading state; no message is shown.
			UiThread.runOnUiThread(new FinishLoadingRunnable(this));
		} else {
			GemsGameListFragment.onLeaderboardLoaded(listFragment, loader);
		}
	}

	/**
	 * A null result skips the reset date but still reports the leaderboard as loaded.
	 */
	public void handleLeaderboardResult(WFLeaderboardResult result) {
		if (result != null) {
			ServiceLocator.getLeaderboardManager().setResetDate(result.getResetDate());
		}

		GemsGameListFragment.onLeaderboardLoaded(listFragment, loader);
	}

	public void handleResult(final WFLeaderboardResult result) {
		// Both outcomes move to the UI thread before touching the fragment.
		UiThread.runOnUiThread(new ApplyResultRunnable(this, result));
	}
}
