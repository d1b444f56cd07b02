/*
 * Move callback that drops a game from the game service once a move succeeds; start and failure
 * are ignored. The game is looked up again by its stored id, so nothing happens if it is already
 * gone.
 */
package com.meldelix.gems;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;

class GameRemovalListener implements MoveCallback {

    final BlitzGame owner;
    final long gameId;

    GameRemovalListener(BlitzGame owner, long gameId) {
        this.owner = owner;
        this.gameId = gameId;
    }

    @Override
    public void onMoveStarted(WFMove move) {
        // do nothing
    }

    @Override
    public void onMoveSucceeded(WFMove move) {
        WFGame game = ServiceLocator.getGameService().getGameById(gameId);
        if (game != null) {
            ServiceLocator.getGameService().removeGame(game);
        }
    }

    @Override
    public void onMoveFailed(WFMove move, DataError error, String errorMessage) {
        // do nothing
    }

}
