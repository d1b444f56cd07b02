/*
 * Tries to show one interstitial ad for the round-results activity. The activity's flag picks the
 * Facebook ad or the Meldelix ad, and when no ad is ready the game-over check runs at once.
 */
package com.meldelix.gems;

import com.meldelix.gems.ui.game.GemsRoundResultsActivity;

public class RoundResultsDialogRunnable implements Runnable {
    final GemsRoundResultsActivity activity;

    public RoundResultsDialogRunnable(GemsRoundResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean adShown = false;
        // With the Facebook flag set but no Facebook ad loaded, the Meldelix ad is not tried as a
        // fallback.
        if (GemsRoundResultsActivity.isUseFacebookAds(activity)) {
            if (GemsRoundResultsActivity.getInterstitialAd(activity) != null) {
                // The attempt is begun before show(), so the attempt start exists by the time the
                // ad reports back.
                GemsRoundResultsActivity.beginInterstitialAttempt(activity);
                GemsRoundResultsActivity.getInterstitialAd(activity).show();
                adShown = true;
            }
        } else if (GemsRoundResultsActivity.getMeldelixInterstitialAd(activity) != null) {
            GemsRoundResultsActivity.beginInterstitialAttempt(activity);
            GemsRoundResultsActivity.getMeldelixInterstitialAd(activity).show(true);
            adShown = true;
        }

        // Without an ad to show, go straight on to the game-over check.
        if (!adShown) {
            // When an ad was shown, the game-over check is not run here.
            GemsRoundResultsActivity.checkGameOverFromActivity(this.activity);
        }
    }
}
