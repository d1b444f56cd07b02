package com.meldelix.gems;

import com.meldelix.gems.blitz.GemsBlitz;

public class SpinLoadRunnable implements Runnable {
    final GemsBlitz blitz;
    final boolean showError;

    public SpinLoadRunnable(GemsBlitz blitz, boolean showError) {
        this.blitz = blitz;
        this.showError = showError;
    }

    public void run() {
        // send any pending spin messages first
        SpinManager spinManager = (SpinManager)ServiceLocator.getUserCenter();
        if (spinManager.sendPendingMessages(new SpinErrorCallback(this))) {
            // show a transparent loading layer while the pending messages are sent
            blitz.showTransparentLoading();
        }
        else {
            // Nothing was queued, so loading goes ahead at once. Otherwise SpinErrorCallback does
            // it after the send.
            GemsBlitz.setLoadingVisibleFor(blitz, showError);
        }
    }
}
