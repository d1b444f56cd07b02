/*
 * Posted by AdWebView after it detaches from the window, so that its layout finishes closing.
 */
package com.meldelix.gems;

import com.nexage.android.internal.OrmmaAdLayout;

class DetachRunnable implements Runnable {
    final AdWebView adView;
    
    DetachRunnable(AdWebView adView) {
        this.adView = adView;
    }
    
    public void run() { OrmmaAdLayout.closeAfterDetach(adView.adLayout); }
}
