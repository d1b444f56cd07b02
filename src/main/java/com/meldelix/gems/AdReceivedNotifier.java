package com.meldelix.gems;

import com.nexage.android.NexageAdView;

public class AdReceivedNotifier implements Runnable{

    final NexageAdView adView;

    public AdReceivedNotifier(NexageAdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        // The value is checked when run, not when posted. Nothing is called without a listener.
        if (NexageAdView.getListener(adView) != null) {
            NexageAdView.getListener(adView).onReceiveAd(adView);
        }
    }
}
