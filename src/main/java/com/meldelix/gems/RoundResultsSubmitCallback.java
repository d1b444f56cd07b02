/*
 * Handles loading the next game state. On success it posts a sticky GameStateChangedEvent and runs
 * the activity's game-over check; on error it only shows the message as a short toast.
 */
package com.meldelix.gems;

import android.widget.Toast;

import com.meldelix.gems.ui.game.GemsRoundResultsActivity;

public class RoundResultsSubmitCallback implements CompletionCallback {
    final GemsRoundResultsActivity activity;

    private RoundResultsSubmitCallback(GemsRoundResultsActivity activity) {
        this.activity = activity;
    }

    public RoundResultsSubmitCallback(GemsRoundResultsActivity activity, RoundResultsBackClickListener none) {
        this(activity);
    }

    @Override
    public void onComplete(Object data) {
        // The data must be a BaseGameState, or the cast throws.
        this.onNextGameLoaded((BaseGameState) data);
    }

    public void onNextGameLoaded(BaseGameState gameState) {
        EventBus.getInstance().postSticky(new GameStateChangedEvent(true));
        // The event is posted before the game-over check runs.
        this.activity.checkGameOver();
    }

    @Override
    public void onError(DataError error, String message) {
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    }
}
