// Stand-in for InMobi's IMAdInterstitial (found by name by the app's InMobi provider). An app id
// loads an ad (state READY); show() opens a plain ad screen: a tap reports leaving the app, closing
// it the dismissal. Callbacks arrive on the main thread.
package com.inmobi.androidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import standin.AdScreen;

public class IMAdInterstitial {
    public enum State { INIT, LOADING, READY, ACTIVE }

    private final Activity activity;
    private final String appId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IMAdInterstitialListener listener;
    private State state = State.INIT;

    public IMAdInterstitial(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    public State getState() {
        return state;
    }

    public void setIMAdInterstitialListener(IMAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadNewAd(IMAdRequest request) {
        state = State.LOADING;
        main.post(() -> {
            if (state != State.LOADING) {
                return;
            }
            state = TextUtils.isEmpty(appId) ? State.INIT : State.READY;
            if (listener == null) {
                return;
            }
            if (state == State.READY) {
                listener.onAdRequestLoaded();
            } else {
                listener.onAdRequestFailed();
            }
        });
    }

    public void stopLoading() {
        if (state == State.LOADING) {
            state = State.INIT;
        }
    }

    public void show() {
        if (state != State.READY) {
            return;
        }
        state = State.ACTIVE;
        final IMAdInterstitialListener shown = listener;
        AdScreen.show(activity, "InMobi ad " + appId, () -> {
            if (shown != null) {
                shown.onLeaveApplication();
            }
        }, () -> {
            state = State.INIT;
            if (shown != null) {
                shown.onDismissAdScreen();
            }
        });
        if (shown != null) {
            shown.onShowAdScreen();
        }
    }
}
