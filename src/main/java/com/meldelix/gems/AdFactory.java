package com.meldelix.gems;

import android.app.Activity;

import com.meldelix.sdk.mobileads.InterstitialAd;

/** Makes the game's ads. */
public class AdFactory {
    /** The placement of the round-results interstitial. */
    static final String ROUND_RESULTS_PLACEMENT = "MOB_GEMS_I12";

    private AdFactory() {
    }

    public static InterstitialAd createMeldelixInterstitial(Activity activity) {
        return new InterstitialAd(activity, ROUND_RESULTS_PLACEMENT);
    }
}
