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
        return NexageAdView.hasCurrentAd(adView);
    }

    /**
     * Locks this controller, not adView. Collapsed exactly when collapseRefCount is zero.
     */
    public synchronized boolean isCollapsed() {
        return adView.collapseRefCount == 0;
    }

    @Override
    public Activity getActivity() {
        return NexageAdView.getActivity(adView);
    }

    @Override
    public void pause() {
        // Only the setRefreshDue update holds adView's lock; the remaining steps run without it.
        synchronized (adView) {
            NexageAdView.setRefreshDue(adView,false);
        }
        if (NexageAdView.getPrefetchAttempt(adView) > 0) {
            NexageAdView.decrementPrefetchAttempt(adView);
        }
        NexageAdView.setFetching(adView, false);
        if (NexageAdView.getListener(adView) != null) {
            NexageAdView.getActivity(adView).runOnUiThread(new AdFailedNotifier(this));
        }
        if (!NexageAdView.hasCurrentAd(adView)){
            adView.setShown(false);
        }
    }

    @Override
    public boolean loadAd(AbstractAd ad) {
        NexageAdView.setPrefetchAttempt(adView, 0);
        synchronized (adView) {
            NexageAdView.setRefreshDue(adView, false);
            // Returns false without storing the ad while one is pending and a refresh interval is
            // set.
            if (NexageAdView.isAdPending(adView)) {
                if (NexageAdView.getRefreshInterval(adView) > 0) {
                    return false;
                }
            }
            NexageAdView.setPendingAd(adView, ad);
        }

        NexageLog.debug("NAV", "starting DisplayAdRunnable from showAd");
        NexageAdView.getActivity(adView).runOnUiThread(new DisplayAdRunnable(adView, ad));

        return true;
    }

    public NexageAdView getNexageView() {
        return adView;
    }

    @Override
    public void onAdShown(){
        adView.fetchNextAd();
    }

    @Override
    public synchronized void setAdListener(AbstractAd ad) {
        // Despite its name, this sets no listener: it decrements the refcount. The count is not
        // clamped, so extra calls drive it below zero and isCollapsed then returns false.
        adView.collapseRefCount--;
        if (ad != NexageAdView.getCurrentAd(adView)) {
            NexageAdView.clearPendingAd(adView);
        }
        NexageLog.verbose(adView.position, "Collapse refCount=" + adView.collapseRefCount);
    }

    @Override
    public String getPlacementId() {
        return adView.position;
    }

    @Override
    public PendingInterstitial getAdDelegate() {
        // Always returns null for this controller.
        return null;
    }

    @Override
    public boolean isLoading() {
        return NexageAdView.isOnScreen(adView);
    }
}
