package com.meldelix.gems;

import android.app.Activity;

import com.nexage.android.NexageAdView;

import java.util.TimerTask;

public class AdRefreshTask extends TimerTask{

    final NexageAdView adView;

    public AdRefreshTask(NexageAdView adView) {
        super();
        this.adView = adView;
    }

    @Override
    public void run() {
        // Runs under adView's monitor, the same lock that loadAd and pause take, so the steps
        // below do not interleave with them.
        synchronized (adView) {
            if (NexageAdView.a_6(adView) != null) {
                ((AdView) NexageAdView.a_3(adView)).onRefreshTimeout();
                if (NexageAdView.a_5(adView) != null && NexageAdView.a_5(adView).loaded) {
                    AdLayout adlayout = NexageAdView.a_5(adView).createLayout((Activity) NexageAdView.a_2(adView));
                    // createLayout may return null, and then onRemoved is skipped.
                    if (adlayout != null) {
                        adlayout.onRemoved();
                    }
                    NexageAdView.a(adView, (AbstractAd) null);
                }
                // Runs whenever a_6 is non-null, even when no loaded ad was cleared above.
                NexageAdView.a(adView, (TimerTask) null);
            }
        }
    }

}
