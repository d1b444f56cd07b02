// Stand-in for Greystripe's GSFullscreenAd (found by name by the app's Greystripe provider). An app
// id fetches an ad; display() opens a plain ad screen: a tap reports a click-through, closing it
// the dismissal. Callbacks arrive on the main thread.
package com.greystripe.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import standin.AdScreen;

public class GSFullscreenAd {
    private final Context context;
    private final String appId;
    private final List<GSAdListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    public GSFullscreenAd(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void addListener(GSAdListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GSAdListener listener) {
        listeners.remove(listener);
    }

    public void fetch() {
        main.post(() -> {
            ready = !TextUtils.isEmpty(appId);
            for (GSAdListener l : new ArrayList<>(listeners)) {
                if (ready) {
                    l.onFetchedAd();
                } else {
                    l.onFailedToFetchAd();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void display() {
        if (!ready) {
            return;
        }
        ready = false;
        AdScreen.show(context, "Greystripe ad " + appId, () -> {
            for (GSAdListener l : new ArrayList<>(listeners)) {
                l.onAdClickthrough();
            }
        }, () -> {
            for (GSAdListener l : new ArrayList<>(listeners)) {
                l.onAdDismissal();
            }
        });
    }
}
