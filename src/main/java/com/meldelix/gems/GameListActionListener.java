/*
 * Handles the two out-of-spins choices on the game list. The store button opens the store through
 * the activity for the held fragment, and ask-friends launches an invite and logs a gifting
 * analytics event.
 */
package com.meldelix.gems;

import com.meldelix.gems.ui.gamelist.GemsGameListActivity;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class GameListActionListener implements OutOfSpinsListener {
    final GemsGameListActivity activity;
    final GameListFragment fragment;

    public GameListActionListener(GemsGameListActivity parent, GameListFragment fragment) {
        this.activity = parent;
        this.fragment = fragment;
    }

    @Override
    public void onStoreClicked() {
        this.activity.openStore(this.fragment);
    }

    @Override
    public void onAskFriendsClicked() {
        // The invite and its event are both skipped whenever isActivityLaunched reports true.
        if (!GemsGameListActivity.isActivityLaunched(activity)) {
            GameManager.getInstance().launchInvite(this.activity);
            Analytics.getInstance().logEvent("flows", "gifting", "ask_friend", "create_game", null, "1", null);
        }
    }
}
