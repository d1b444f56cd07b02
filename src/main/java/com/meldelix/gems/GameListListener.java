package com.meldelix.gems;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

/**
 * Callbacks for timer, load and refresh events of a game list fragment.
 */
public interface GameListListener extends ListFragmentListener {
	void onTimerTick(GameListFragment fragment, long loadTime);

	void onTimerStart(GameListFragment fragment, long startTime);

	void onListLoaded(GameListFragment fragment);

	void onListRefreshed(GameListFragment fragment);
}
