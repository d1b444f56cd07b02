/*
 * Runs on the UI thread after the item load fails. It sets the blitz's load-pending flag. If the
 * loading layer was showing, it turns that off and handles the activity's current intent again
 * with true, like BlitzMessagesUiTask but without storing any items.
 */
package com.meldelix.gems;

import com.meldelix.gems.blitz.GemsBlitz;

class BlitzErrorUiTask implements Runnable {
    final BlitzMessageCallback blitzListener;
    
    BlitzErrorUiTask(BlitzMessageCallback blitzListener) {
        this.blitzListener = blitzListener;
    }
    
    public void run() {
        GemsBlitz.setLoadPending(blitzListener.blitz, true);

        if (GemsBlitz.isShowingLoading(blitzListener.blitz)) {
            GemsBlitz.setShowingLoading(blitzListener.blitz, false);
            GemsBlitz.handleIntentFor(blitzListener.blitz, blitzListener.blitz.getIntent(), true);
        }
    }
}
