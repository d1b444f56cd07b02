package com.meldelix.sdk.mobileads;

/** Told what becomes of an interstitial; each call carries the ad's loading id. */
public interface InterstitialAdDelegate {
    void onLoadedAd(String adLoadingID);

    void onFailedToLoadAd(String adLoadingID);

    void onDisplayedAd(String adLoadingID);

    /** The ad was not shown because none was ready when it was due. */
    void onSkippedAd(String adLoadingID);

    void onFailedToDisplayAd(String adLoadingID);

    void onDismissedAd(String adLoadingID, boolean videoCompleted);

    void onClickedAd(String adLoadingID);

    float getVolumeForAd(String adLoadingID);
}
