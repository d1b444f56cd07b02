/*
 * Confirms the game-over popup: it sets result code 1 and then finishes, so the launching activity
 * gets 1 back.
 */
package com.meldelix.gems;

import android.view.View;

import com.meldelix.gems.ui.game.GemsRoundResultsGameOverPopupActivity;

public class GameOverPopupConfirmListener implements View.OnClickListener {
    final GemsRoundResultsGameOverPopupActivity activity;

    public GameOverPopupConfirmListener(GemsRoundResultsGameOverPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result has to be set before finish() for Android to deliver it.
        activity.setResult(1);
        activity.finish();
    }

}
