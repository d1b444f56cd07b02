/*
 * Ends the game list's wait for a friends load. Success and failure both call finishLoading on the
 * fragment with the loader given at construction, so the list stops waiting either way.
 */
package com.meldelix.gems;

import com.meldelix.gems.ui.gamelist.GemsGameListFragment;

import java.util.List;

public class FriendsLoadCallback implements CompletionCallback {
	final GemsGameListFragment fragment;
	final GameListLoader loader;

	public FriendsLoadCallback(GemsGameListFragment fragment, GameListLoader loader) {
		this.fragment = fragment;
		this.loader = loader;
	}

	@Override
	public void onComplete(Object result) {
		handleFriendsLoaded((List<String>) result);
	}

	@Override
	public void onError(DataError code, String message) {
		fragment.finishLoading(loader);
	}

	public void handleFriendsLoaded(List<String> result) {
		fragment.finishLoading(loader);
	}
}
