package com.meldelix.gems;

import com.nexage.android.NexageAdView;

class AdFailedNotifier implements Runnable {

    final AdViewController adView;

    AdFailedNotifier(AdViewController adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        // Read on the UI thread at run time. Nothing happens when a_4 returns null.
        if (NexageAdView.a_4(adView.adView) != null) {
            NexageAdView.a_4(adView.adView).onFailedToReceiveAd(adView.adView);
        }
    }

}
