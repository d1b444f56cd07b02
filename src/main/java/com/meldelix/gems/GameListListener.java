package com.meldelix.gems;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

/**
 * What a game list fragment asks of its host: to open a game, a game's chat, the spins or the
 * leaderboard.
 */
public interface GameListListener extends ListFragmentListener {
	void showGame(GameListFragment fragment, long gameId);

	void showChat(GameListFragment fragment, long gameId);

	void showSpins(GameListFragment fragment);

	void showLeaderboard(GameListFragment fragment);
}
