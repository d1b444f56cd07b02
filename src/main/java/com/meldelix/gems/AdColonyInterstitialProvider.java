package com.meldelix.gems;

import android.content.Context;

/** Provider for AdColony, whose SDK the app does not bundle: without it every request fails. */
public class AdColonyInterstitialProvider extends InterstitialProviderBase {
    public AdColonyInterstitialProvider() {
        try {
            Class.forName("com.jirbo.adcolony.AdColony");
            sdkAvailable = true;
        } catch (Exception e) {
            NexageLog.error("AdColonyIntProvider", "Failed to initialize AdColony SDK.");
        }
    }

    @Override
    public void getAd(Context context, AdInfo adInfo) {
        notifyFailed(adInfo);
    }

    @Override
    public void display(AdInfo adInfo) {
        NexageLog.warn("AdColonyIntProvider", "display failed");
    }

    @Override
    public void cancel() {
    }
}
