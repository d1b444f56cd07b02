/*
 * Reports a sent move's outcome to the round-results activity as the game id, the move index and a
 * success flag. Only success also logs a rounds_played event.
 */
package com.meldelix.gems;

import com.meldelix.wfframework.datamodel.WFMove;

/* package */class MoveSubmitCallback implements MoveCallback {
    final MoveSubmitRunnable parent;
    final long gameId;

    /* package */MoveSubmitCallback(MoveSubmitRunnable parent, long gameId) {
        this.parent = parent;
        this.gameId = gameId;
    }

    @Override
    public void onMoveStarted(WFMove move) {
    }

    @Override
    public void onMoveSucceeded(WFMove move) {
        Analytics.getInstance().logEvent("rounds_played");
        this.parent.activity.onRoundResult(gameId, move.getMoveIndex(), true);
    }

    @Override
    public void onMoveFailed(WFMove move, DataError error, String errorMessage) {
        this.parent.activity.onRoundResult(gameId, move.getMoveIndex(), false);
    }
}
