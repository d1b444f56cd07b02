// Stand-in for Google Mobile Ads' InterstitialAd (legacy API). A request with an ad unit id loads
// (one without fails with code 1, invalid request); show() opens a plain ad screen: a tap on it reports
// onAdLeftApplication, closing it onAdClosed. Callbacks arrive on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import standin.AdScreen;

public final class InterstitialAd {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        main.post(() -> {
            loaded = !TextUtils.isEmpty(adUnitId);
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(1);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final AdListener shown = listener;
        AdScreen.show(context, "Google ad " + adUnitId, () -> {
            if (shown != null) {
                shown.onAdLeftApplication();
            }
        }, () -> {
            if (shown != null) {
                shown.onAdClosed();
            }
        });
        if (shown != null) {
            shown.onAdOpened();
        }
    }
}
