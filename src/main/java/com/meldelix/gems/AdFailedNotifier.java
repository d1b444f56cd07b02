package com.meldelix.gems;

import com.nexage.android.NexageAdView;

class AdFailedNotifier implements Runnable {

    final AdViewController adView;

    AdFailedNotifier(AdViewController adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        // Read on the UI thread at run time. Nothing happens when getListener returns null.
        if (NexageAdView.getListener(adView.adView) != null) {
            NexageAdView.getListener(adView.adView).onFailedToReceiveAd(adView.adView);
        }
    }

}
