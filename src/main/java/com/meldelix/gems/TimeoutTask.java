package com.meldelix.gems;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final TrusteManager manager;
    
    TimeoutTask(TrusteManager manager) {
        this.manager = manager;
    }
    
    /**
     * Runs on the Timer's own thread, not the UI thread.
     */
    public void run() {
        NexageLog.debug("TRUSTeManager", "timeout");
        manager.broadcast(false, null);
    }
}
