package com.meldelix.gems;

import com.meldelix.gems.ui.game.GemsRoundResultsActivity;

public class RoundResultsCompleteRunnable implements Runnable {
    final GemsRoundResultsActivity activity;

    public RoundResultsCompleteRunnable(GemsRoundResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The sending flag is cleared first; refresh, event and loading update follow only when no
        // move is in flight.
        GemsRoundResultsActivity.setMoveSending(activity, false);
        if (!activity.isMoveInFlight()) {
            GemsRoundResultsActivity.refreshViewsFromActivity(this.activity);
            EventDispatcher.getInstance().post(new RoundResultsRefreshedEvent(true));
            activity.showOrHideLoading();
        }
    }
}
