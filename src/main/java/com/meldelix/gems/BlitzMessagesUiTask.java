package com.meldelix.gems;

import com.meldelix.gems.blitz.GemsBlitz;

import java.util.List;

class BlitzMessagesUiTask implements Runnable {
    final BlitzMessageCallback blitzListener;
    final List messages;
    
    BlitzMessagesUiTask(BlitzMessageCallback blitzListener, List messages) {
        this.blitzListener = blitzListener;
        this.messages = messages;
    }
    
    @SuppressWarnings("unchecked")
    public void run() {
        // Items are stored before the flag is set and the intent re-handled, so both later steps
        // run with the new list in place.
        GemsBlitz.setItems(blitzListener.blitz, messages);
        GemsBlitz.setLoadPending(blitzListener.blitz, true);
        
        if (GemsBlitz.isShowingLoading(blitzListener.blitz)) {
            GemsBlitz.setShowingLoading(blitzListener.blitz, false);
            GemsBlitz.handleIntentFor(blitzListener.blitz, blitzListener.blitz.getIntent(), true);
        }
    }
}
