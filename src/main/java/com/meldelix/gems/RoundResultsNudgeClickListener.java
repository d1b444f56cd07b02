/*
 * Serves as both the button's click listener and the nudge request's callback. A click passes this
 * object to the game service's nudge, and the outcome comes back here as a short toast: the sent
 * text, or the server's message.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.meldelix.gems.googleplay.R;

/** The round results' Nudge button: reminds the opponent of their turn, then tells how it went. */
public class RoundResultsNudgeClickListener extends RequestCallback<Void> implements View.OnClickListener {
    final Activity activity;

    public RoundResultsNudgeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The current game id is read at click time, so the nudge goes to whichever game is
        // current then.
        ServiceLocator.getGameService().nudge(ServiceLocator.getGameService().getCurrentGameId(), this);
    }

    @Override
    public void onSuccess(int requestId, Void result) {
        Toast.makeText(activity, R.string.txt_round_results_nudge_sent, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int requestId, ErrorCode errorCode, String errorMessage) {
        Toast.makeText(activity, GameService.serverMessage(errorMessage), Toast.LENGTH_SHORT).show();
    }
}
