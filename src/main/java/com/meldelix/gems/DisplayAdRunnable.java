/*
 * Shows one ad on one view when run; loadAd posts it to the UI thread with runOnUiThread.
 */
package com.meldelix.gems;

import com.nexage.android.NexageAdView;

public class DisplayAdRunnable implements Runnable {
    final NexageAdView adView;
    private final AbstractAd ad;

    public DisplayAdRunnable(NexageAdView adView, AbstractAd ad) {
        this.adView = adView;
        NexageLog.debug("NAV", "DisplayAdRunnable created");
        this.ad = ad;

    }

    @Override
    public void run() {
        NexageLog.debug("NAV", "DisplayAdRunnable started");
        // Caught so a showAd failure is logged under the view's position instead of escaping on
        // the UI thread.
        try {
            NexageAdView.showAd(adView, ad);
        } catch(Exception e) {
            NexageLog.error(adView.position, "DisplayAdRunnable:", e);
        }
    }

}
