package com.meldelix.gems;

import com.nexage.android.NexageAdView;

public class AdReceivedNotifier implements Runnable{

    final NexageAdView adView;

    public AdReceivedNotifier(NexageAdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        // The value is checked when run, not when posted. Nothing is called when a_4 returns null.
        if (NexageAdView.a_4(adView) != null) {
            NexageAdView.a_4(adView).onReceiveAd(adView);
        }
    }
}
