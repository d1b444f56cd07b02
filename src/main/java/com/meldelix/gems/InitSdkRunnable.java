/*
 * Runs TrusteManager.initSdk, which getTpid schedules on its activity's UI thread.
 */
package com.meldelix.gems;

class InitSdkRunnable implements Runnable {
    final TrusteManager manager;
    
    InitSdkRunnable(TrusteManager manager) {
        this.manager = manager;
    }
    
    public void run() {
        manager.initSdk();
    }
}
