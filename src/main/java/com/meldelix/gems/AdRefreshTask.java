/*
 * A timer task that, while a refresh timeout is set on the view, signals it, discards a loaded
 * current ad and clears the timeout.
 */
package com.meldelix.gems;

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
        // Locking the view serializes this with other code synchronized on the same view, such as
        // AdViewController's pause and loadAd.
        synchronized (adView) {
            if (NexageAdView.getRefreshTimeout(adView) != null) {
                adView.onRefreshTimeout();
                if (NexageAdView.getCurrentAd(adView) != null && NexageAdView.getCurrentAd(adView).loaded) {
                    // The layout is used only to call onRemoved on it; a null layout skips that
                    // call.
                    AdLayout adlayout = NexageAdView.getCurrentAd(adView).createLayout(NexageAdView.getActivity(adView));
                    if (adlayout != null) {
                        adlayout.onRemoved();
                    }
                    NexageAdView.setCurrentAd(adView, null);
                }
                // Runs whenever the refresh timeout is set, even when no loaded ad was cleared
                // above.
                NexageAdView.setRefreshTimeout(adView, null);
            }
        }
    }

}
