/*
 * Handles the result of a game fetch for the round-results activity. It hides the loading
 * indicator in every case, then opens the fetched game or shows the error message as a short
 * toast.
 */
package com.meldelix.gems;

import android.widget.Toast;

import com.meldelix.gems.ui.game.GemsRoundResultsActivity;
import com.meldelix.wfframework.datamodel.WFGame;

public class GameFetchCallback implements CompletionCallback {
    final GemsRoundResultsActivity activity;

    private GameFetchCallback(GemsRoundResultsActivity activity) {
        this.activity = activity;
    }

    public GameFetchCallback(GemsRoundResultsActivity activity, RoundResultsBackClickListener none) {
        this(activity);
    }

    @Override
    public void onComplete(Object data) {
        // The data must be a WFGame; any other type throws ClassCastException here.
        this.onGameLoaded((WFGame)data);
    }

    public void onGameLoaded(WFGame game) {
        GemsRoundResultsActivity.hideLoadingFromActivity(this.activity);

        // A null game only clears the loading indicator and opens nothing.
        if (game != null) {
            GemsRoundResultsActivity.openNextGameFromActivity(this.activity, game.getGameId(), false);
        }
    }

    @Override
    public void onError(DataError error, String message) {
        GemsRoundResultsActivity.hideLoadingFromActivity(this.activity);
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    }
}
