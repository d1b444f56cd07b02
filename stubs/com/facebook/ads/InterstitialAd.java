// Stand-in for Facebook Audience Network's InterstitialAd. A placement id loads (none fails with
// an error); show() opens a plain ad screen: a tap on it reports a click, closing it the dismissal.
// Callbacks arrive on the main thread.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import standin.AdScreen;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;
    private Dialog screen;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            loaded = !TextUtils.isEmpty(placementId);
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1001, "No fill"));
            }
        });
    }

    public boolean show() {
        if (!loaded || listener == null) {
            return false;
        }
        loaded = false;
        final InterstitialAdListener shown = listener;
        screen = AdScreen.show(context, "Facebook ad " + placementId,
                () -> shown.onAdClicked(this), () -> shown.onInterstitialDismissed(this));
        shown.onInterstitialDisplayed(this);
        return true;
    }

    @Override
    public void destroy() {
        listener = null;
        if (screen != null) {
            screen.setOnDismissListener(null);
            screen.dismiss();
            screen = null;
        }
    }
}
