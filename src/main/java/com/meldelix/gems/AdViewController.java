package com.meldelix.gems;

import android.app.Activity;
import android.view.View;

import com.nexage.android.NexageAdView;

public class AdViewController extends AdController {

    final NexageAdView adView;

    private AdViewController(NexageAdView adView) {
        super();
        this.adView = adView;
    }

    public AdViewController(NexageAdView adView, AdRefreshTask task) {
        this(adView);
    }

    @Override
    public View getView() {
        return getNexageView();
    }

    @Override
    public boolean isReady() {
        return NexageAdView.b_2(adView);
    }

    /**
     * Locks this controller, not adView. Collapsed exactly when a_12 is zero.
     */
    public synchronized boolean isCollapsed() {
        return adView.a_12 == 0;
    }

    @Override
    public Activity getActivity() {
        return (Activity) NexageAdView.a_2(adView);
    }

    @Override
    public void pause() {
        // Only the a_11 update holds adView's lock; the remaining steps run without it.
        synchronized (adView) {
            NexageAdView.a_11(adView,false);
        }
        if (NexageAdView.a(adView) > 0) {
            NexageAdView.c(adView);
        }
        NexageAdView.a(adView, false);
        if (NexageAdView.a_4(adView) != null) {
            ((Activity) NexageAdView.a_2(adView)).runOnUiThread(new AdFailedNotifier(this));
        }
        if (!NexageAdView.b_2(adView)){
            adView.a(false);
        }
    }

    @Override
    public boolean loadAd(AbstractAd ad) {
        NexageAdView.a(adView, 0);
        synchronized (adView) {
            NexageAdView.a_11(adView, false);
            // Returns false without storing the ad when c_2 holds and b is positive.
            if (NexageAdView.c_2(adView)) {
                if (NexageAdView.b(adView) > 0) {
                    return false;
                }
            }
            NexageAdView.b(adView, ad);
        }

        NexageLog.debug("NAV", "starting DisplayAdRunnable from showAd");
        ((Activity) NexageAdView.a_2(adView)).runOnUiThread(new DisplayAdRunnable(adView, ad));

        return true;
    }

    public NexageAdView getNexageView() {
        return adView;
    }

    @Override
    public void onAdShown(){
        adView.b();
    }

    @Override
    public synchronized void setAdListener(AbstractAd ad) {
        // Despite its name, this sets no listener: it decrements a_12. The count is not clamped,
        // so extra calls drive it below zero and isCollapsed then returns false.
        adView.a_12--;
        if (ad != NexageAdView.a_5(adView)) {
            NexageAdView.a_8(adView);
        }
        NexageLog.verbose(adView.a_16, "Collapse refCount=" + adView.a_12);
    }

    @Override
    public String getAdType() {
        return adView.a_16;
    }

    @Override
    public InterstitialAd3 getAdDelegate() {
        // Always returns null for this controller.
        return null;
    }

    @Override
    public boolean isLoading() {
        return NexageAdView.a_10(adView);
    }
}
