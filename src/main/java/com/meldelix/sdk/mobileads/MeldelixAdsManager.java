package com.meldelix.sdk.mobileads;

import com.meldelix.gems.NexageAdManager;

/**
 * The ads entry: the app starts it with its ads configuration, the mediation server's URL, which
 * the bundled interstitial SDK then uses.
 */
public class MeldelixAdsManager {
    /** The user's choice about incentivized ads. */
    public enum IncentivizedOptInValue {
        Unknown,
        OptedIn,
        OptedOut
    }

    private static volatile boolean started;

    private MeldelixAdsManager() {
    }

    public static void start(String mediationUrl) {
        NexageAdManager.setMediationUrl(mediationUrl);
        started = true;
    }

    public static boolean wasStarted() {
        return started;
    }
}
