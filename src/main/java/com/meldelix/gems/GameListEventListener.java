package com.meldelix.gems;

import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

/** What the game list and create pages ask of the home screen that hosts them. */
public interface GameListEventListener {
    void showCreateGame(GameListFragment fragment);

    void showGameList(GameListFragment fragment);

    void showSmsInvite(GameListFragment fragment, boolean isAutoLaunch);

    void openGameActivity(GameListFragment fragment);

    void onSmsInviteClicked(GameCreateFragment fragment);
}
