// Stand-in for the Chartboost adapter (found by name by the app's Chartboost provider). An app id
// with a signature caches an interstitial (kept per app id); showing it opens a plain ad screen: a
// tap reports a click, closing it the dismissal. Callbacks arrive on the main thread.
package com.nexage.middleman;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import standin.AdScreen;

public class ChartboostAdapter {
    private static final Set<String> cached = new HashSet<>();
    private final Context context;
    private final String appId;
    private final String signature;
    private final ChartboostListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public ChartboostAdapter(Context context, String appId, String signature, ChartboostListener listener) {
        this.context = context;
        this.appId = appId;
        this.signature = signature;
        this.listener = listener;
    }

    public boolean hasInterstitial() {
        synchronized (cached) {
            return cached.contains(appId);
        }
    }

    public void cacheInterstitial() {
        main.post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(signature)) {
                listener.onAdFailed();
                return;
            }
            synchronized (cached) {
                cached.add(appId);
            }
            listener.onAdSucceed();
        });
    }

    public void showInterstitial() {
        synchronized (cached) {
            if (!cached.remove(appId)) {
                return;
            }
        }
        AdScreen.show(context, "Chartboost ad " + appId, listener::onAdClicked, listener::onAdDismissed);
        listener.onAdShown();
    }
}
