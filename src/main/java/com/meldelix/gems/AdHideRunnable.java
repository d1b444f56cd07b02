/*
 * Tells the listener, when run, that the ad was hidden, passing the ad view it finds through the
 * owner's layout.
 */
package com.meldelix.gems;

import com.nexage.android.internal.OrmmaAdLayout;

class AdHideRunnable implements Runnable {
    final OrmmaListener owner;
    final NexageAdViewListener callback;
    
    AdHideRunnable(OrmmaListener owner, NexageAdViewListener callback) {
        this.owner = owner;
        this.callback = callback;
    }
    
    public void run() {
        callback.onHide(OrmmaAdLayout.getAd(owner.layout).getAdView());
    }
}
