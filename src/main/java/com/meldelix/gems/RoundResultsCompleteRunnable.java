package com.meldelix.gems;

import com.meldelix.gems.ui.game.GemsRoundResultsActivity;

public class RoundResultsCompleteRunnable implements Runnable {
    final GemsRoundResultsActivity activity;

    public RoundResultsCompleteRunnable(GemsRoundResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The sending flag is cleared first; refresh, event, loading update and the game-over check
        // follow only when no move is in flight.
        GemsRoundResultsActivity.setMoveSending(activity, false);
        if (!activity.isMoveInFlight()) {
            GemsRoundResultsActivity.refreshViewsFromActivity(this.activity);
            EventBus.getInstance().post(new RoundResultsRefreshedEvent(true));
            activity.showOrHideLoading();
            activity.checkGameOver();
        }
    }
}
