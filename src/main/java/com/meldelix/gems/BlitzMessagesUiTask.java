/*
 * Runs on the UI thread after items arrive. It stores the list on the blitz and sets the
 * load-pending flag. If the loading layer is showing, it turns it off and handles the activity's
 * intent again with true.
 */
package com.meldelix.gems;

import com.meldelix.gems.blitz.GemsBlitz;

import java.util.List;

class BlitzMessagesUiTask implements Runnable {
    final BlitzMessageCallback blitzListener;
    final List items;
    
    BlitzMessagesUiTask(BlitzMessageCallback blitzListener, List items) {
        this.blitzListener = blitzListener;
        this.items = items;
    }
    
    @SuppressWarnings("unchecked")
    public void run() {
        // The items are stored before handleIntentFor runs below, so that call already sees the
        // new list.
        GemsBlitz.setItems(blitzListener.blitz, items);
        GemsBlitz.setLoadPending(blitzListener.blitz, true);
        
        if (GemsBlitz.isShowingLoading(blitzListener.blitz)) {
            GemsBlitz.setShowingLoading(blitzListener.blitz, false);
            GemsBlitz.handleIntentFor(blitzListener.blitz, blitzListener.blitz.getIntent(), true);
        }
    }
}
