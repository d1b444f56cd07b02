/*
 * Finishes the round-results activity when run, so closing can be posted or scheduled as a
 * Runnable.
 */
package com.meldelix.gems;

import com.meldelix.gems.ui.game.GemsRoundResultsActivity;

public class RoundResultsFinishRunnable implements Runnable {
    final GemsRoundResultsActivity activity;

    public RoundResultsFinishRunnable(GemsRoundResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
