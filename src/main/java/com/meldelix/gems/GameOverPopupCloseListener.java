/*
 * Finishes the game-over popup without setting a result, unlike the confirm listener, which sets 1
 * first.
 */
package com.meldelix.gems;

import android.view.View;

import com.meldelix.gems.ui.game.GemsRoundResultsGameOverPopupActivity;

public class GameOverPopupCloseListener implements View.OnClickListener {
    final GemsRoundResultsGameOverPopupActivity activity;

    public GameOverPopupCloseListener(GemsRoundResultsGameOverPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
