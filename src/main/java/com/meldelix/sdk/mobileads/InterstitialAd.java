package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meldelix.gems.InterstitialListener;
import com.meldelix.gems.NexageInterstitial;

/**
 * An interstitial of one placement, fetched and shown through the bundled SDK's NexageInterstitial.
 * What becomes of it goes to the delegate on the main thread, with the placement as loading id.
 * The bundled SDK tells its listener of no clicks (they only go into its reports), so none reach
 * the delegate.
 */
public class InterstitialAd implements InterstitialListener {
    private final Activity activity;
    private final String placement;
    private final Handler main = new Handler(Looper.getMainLooper());
    private InterstitialAdDelegate delegate;
    private NexageInterstitial ad;
    private boolean loaded;
    private boolean showWhenLoaded;

    public InterstitialAd(Activity activity, String placement) {
        this.activity = activity;
        this.placement = placement;
    }

    public void setDelegate(InterstitialAdDelegate delegate) {
        this.delegate = delegate;
    }

    /** Starts fetching an ad unless one is on its way or ready. */
    public void precache() {
        if (ad == null) {
            loaded = false;
            ad = new NexageInterstitial(placement, activity, this);
        }
    }

    /**
     * Shows the ready ad. When none is ready: with waitForAd it is fetched if needed and shown when
     * it arrives; without, the ad is skipped.
     */
    public void show(boolean waitForAd) {
        if (ad != null && loaded) {
            ad.show();
        } else if (waitForAd) {
            showWhenLoaded = true;
            precache();
        } else {
            if (delegate != null) {
                delegate.onSkippedAd(placement);
            }
        }
    }

    public void onResumeActivity() {
    }

    /** Leaving the screen skips an ad that was still due. */
    public void onPauseActivity() {
        if (showWhenLoaded) {
            showWhenLoaded = false;
            if (delegate != null) {
                delegate.onSkippedAd(placement);
            }
        }
    }

    public void destroy() {
        delegate = null;
        ad = null;
        showWhenLoaded = false;
    }

    @Override
    public void onInterstitialReceived(final NexageInterstitial received) {
        main.post(() -> {
            if (received != ad) {
                return;
            }
            loaded = true;
            if (delegate != null) {
                delegate.onLoadedAd(placement);
            }
            if (showWhenLoaded) {
                showWhenLoaded = false;
                ad.show();
            }
        });
    }

    @Override
    public void onInterstitialFailedToReceive(final NexageInterstitial failed) {
        main.post(() -> {
            if (failed != ad) {
                return;
            }
            ad = null;
            if (delegate != null) {
                delegate.onFailedToLoadAd(placement);
            }
            if (showWhenLoaded && delegate != null) {
                delegate.onFailedToDisplayAd(placement);
            }
            showWhenLoaded = false;
        });
    }

    @Override
    public void onInterstitialDisplay(NexageInterstitial shown) {
        main.post(() -> {
            if (delegate != null) {
                delegate.onDisplayedAd(placement);
            }
        });
    }

    /** The ad was closed; the next one is fetched anew. */
    @Override
    public void onInterstitialDismiss(final NexageInterstitial dismissed) {
        main.post(() -> {
            if (dismissed == ad) {
                ad = null;
                loaded = false;
            }
            if (delegate != null) {
                delegate.onDismissedAd(placement, false);
            }
        });
    }
}
