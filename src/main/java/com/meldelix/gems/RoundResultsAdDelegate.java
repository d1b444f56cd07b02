/*
 * Listens for interstitial ad events on the round-results screen and logs display, skip, failure,
 * dismissal and click as ad_tracking analytics events. Each event carries the activity's tracking
 * id, the session id, the ad id and an elapsed time. Skip, failure and dismissal also clear the
 * tracking id and run the activity's game-over check, so the round flow resumes after the ad. The
 * display time kept here is the baseline for dismissal and click timings. Ad volume follows the
 * user's louder sound setting.
 */
package com.meldelix.gems;

import com.meldelix.gems.ui.game.GemsRoundResultsActivity;
import com.meldelix.sdk.mobileads.InterstitialAdDelegate;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

public class RoundResultsAdDelegate implements InterstitialAdDelegate {
    final GemsRoundResultsActivity activity;

    public RoundResultsAdDelegate(GemsRoundResultsActivity activity) {
        this.activity = activity;
    }

    /**
     * Written only in onDisplayedAd; dismissal and click durations are measured from it.
     */
    long shownAtMillis;

    /*
     * (non-Javadoc)
     * @see com.meldelix.sdk.mobileads.InterstitialAdDelegate#onLoadedAd(java.lang.String)
     */
    @Override
    public void onLoadedAd(String adLoadingID) {}

    /*
     * (non-Javadoc)
     * @see com.meldelix.sdk.mobileads.InterstitialAdDelegate#onFailedToLoadAd(java.lang.String)
     */
    @Override
    public void onFailedToLoadAd(String adLoadingID) {}

    @Override
    public void onDisplayedAd(String adLoadingID) {
        // Stored before logging so the later dismiss and click events measure from the same
        // instant.
        shownAtMillis = System.currentTimeMillis();
        String version = "4.4.1";
        // The elapsed value runs from the activity's attempt start to display: an attempt started
        // at 1000 ms and shown at 3500 ms logs "2500".
        Analytics
                .getInstance()
                .logEvent("ad_tracking", "displayedInterstitial",
                        "zade",
                        GemsRoundResultsActivity.getAdTrackingId(activity),
                        Analytics.getSession().getSessionId(),
                        adLoadingID,
                        Long.toString(shownAtMillis - GemsRoundResultsActivity.getAttemptStartTime(activity)),
                        version,
                        true);
    }

    @Override
    public void onSkippedAd(String adLoadingID) {
        String version = "4.4.1";
        Analytics
                .getInstance()
                .logEvent("ad_tracking", "skippedInterstitial",
                        "zade", GemsRoundResultsActivity.getAdTrackingId(activity),
                        Analytics.getSession().getSessionId(),
                        adLoadingID,
                        Long.toString(System.currentTimeMillis() - GemsRoundResultsActivity.getAttemptStartTime(activity)),
                        version,
                        true);
        // The tracking id is cleared before the game-over check, so nothing that check triggers
        // still sees this ad's id.
        GemsRoundResultsActivity.setAdTrackingId(activity, null);
        GemsRoundResultsActivity.checkGameOverFromActivity(this.activity);
    }

    @Override
    public void onFailedToDisplayAd(String adLoadingID) {
        String version = "4.4.1";
        Analytics
                .getInstance()
                .logEvent("ad_tracking", "failedInterstitial",
                        "zade", GemsRoundResultsActivity.getAdTrackingId(activity),
                        Analytics.getSession().getSessionId(),
                        adLoadingID,
                        Long.toString(System.currentTimeMillis() - GemsRoundResultsActivity.getAttemptStartTime(activity)),
                        version,
                        true);
        // Failure to display ends the ad path the same way a skip does, so the game-over check
        // still runs.
        GemsRoundResultsActivity.setAdTrackingId(activity, null);
        GemsRoundResultsActivity.checkGameOverFromActivity(this.activity);
    }

    @Override
    public void onDismissedAd(String adLoadingID, boolean videoCompleted) {
        String version = "4.4.1";
        // Unlike skip and failure, the dismissal time is measured from display, not from the
        // attempt start.
        Analytics
                .getInstance()
                .logEvent("ad_tracking", "dismissedInterstitial",
                        "zade",
                        GemsRoundResultsActivity.getAdTrackingId(activity),
                        Analytics.getSession().getSessionId(),
                        adLoadingID,
                        Long.toString(System.currentTimeMillis() - shownAtMillis),
                        version,
                        true);
        GemsRoundResultsActivity.setAdTrackingId(activity, null);
        GemsRoundResultsActivity.checkGameOverFromActivity(this.activity);
    }

    @Override
    public void onClickedAd(String adLoadingID) {
        String version = "4.4.1";
        // A click only logs; the tracking id is kept and no game-over check runs.
        Analytics
                .getInstance()
                .logEvent("ad_tracking", "clickedInterstitial",
                        "zade",
                        GemsRoundResultsActivity.getAdTrackingId(activity),
                        Analytics.getSession().getSessionId(),
                        adLoadingID,
                        Long.toString(System.currentTimeMillis() - shownAtMillis),
                        version,
                        true);
    }

    @Override
    public float getVolumeForAd(String s) {
        WFUserPreferences prefs = ServiceLocator.getSession().getPreferences();
        // The larger of the two volume settings is divided by 100: music 40 and effects 80 give
        // 0.8.
        return Math.max(prefs.getMusicVolume(), prefs.getSoundEffectsVolume()) / 100f;
    }

}
