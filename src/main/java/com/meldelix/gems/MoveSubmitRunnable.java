/*
 * Sends the held move JSON for the state's game as the next move, tagged with the session user's
 * id, and routes the outcome to a MoveSubmitCallback.
 */
package com.meldelix.gems;

import com.meldelix.gems.ui.game.GemsRoundResultsActivity;
import com.meldelix.wfframework.datamodel.WFMove;

public class MoveSubmitRunnable implements Runnable {
    final BaseGameState gameState;
    final String moveJson;
    final GemsRoundResultsActivity activity;

    public MoveSubmitRunnable(GemsRoundResultsActivity activity, BaseGameState gameState, String moveJson) {
        this.activity = activity;
        this.gameState = gameState;
        this.moveJson = moveJson;
    }

    @Override
    public void run() {
        final long gameId = this.gameState.getGameId();
        WFMove lastMove = this.gameState.getLastMove();
        // The index follows the last move: a last index of 4 gives 5, and a state with no moves
        // gives 0.
        int moveIndex = lastMove != null ? lastMove.getMoveIndex() + 1 : 0;

        long userId = ServiceLocator.getSession().getUser().getUserId();

        // The callback keeps this runnable and the game id so it can reach the activity later.
        ServiceLocator.getGameService().sendMove(gameId, userId, moveIndex, 0, 0, 0, 0, 0, this.moveJson, 0, null,
                new MoveSubmitCallback(this, gameId));
    }
}
