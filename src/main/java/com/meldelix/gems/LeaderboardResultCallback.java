package com.meldelix.gems;

import com.meldelix.gems.ui.gamelist.GemsGameListFragment;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

public class LeaderboardResultCallback implements CompletionCallback {
	final GemsGameListFragment fragment;
	final GameListLoader loader;

	public LeaderboardResultCallback(GemsGameListFragment f, GameListLoader l) {
		this.fragment = f;
		this.loader = l;
	}

	@Override
	public void onComplete(Object result) {
		handleLeaderboardResult((WFLeaderboardResult) result);
	}

	/**
	 * On error the fragment is never told that the leaderboard loaded.
	 */
	@Override
	public void onError(DataError code, String message) {
		// Nothing to do.
	}

	/**
	 * A null result skips the reset date but still reports the leaderboard as loaded.
	 */
	public void handleLeaderboardResult(WFLeaderboardResult result) {
		if (result != null) {
			ServiceLocator.getLeaderboardManager().setResetDate(result.getResetDate());
		}

		GemsGameListFragment.onLeaderboardLoaded(fragment, loader);
	}
}
