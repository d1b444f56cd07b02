/*
 * Refreshes the round-results activity on the UI thread after a move, whether it succeeded or
 * failed. The start of a move is ignored.
 */
package com.meldelix.gems;

import com.meldelix.gems.ui.game.GemsRoundResultsActivity;
import com.meldelix.wfframework.datamodel.WFMove;

public class RoundResultsRefreshCallback implements MoveCallback {
    final GemsRoundResultsActivity activity;

    public RoundResultsRefreshCallback(GemsRoundResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoveStarted(WFMove move) {
    }

    @Override
    public void onMoveSucceeded(WFMove move) {
        activity.refreshOnUiThread();
    }

    @Override
    public void onMoveFailed(WFMove move, DataError error, String errorMessage) {
        activity.refreshOnUiThread();
    }
}
