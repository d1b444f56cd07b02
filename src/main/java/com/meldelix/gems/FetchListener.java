/*
 * Callbacks a fetcher uses to report an interstitial's display, receipt, failure and exit.
 */
package com.meldelix.gems;

/**
 *  Interstitial fetch listener
 */
public interface FetchListener {
    void onAdDisplayed();
    void onAdReceived(AdInfo adInfo);
    void onAdLeftApplication();
    void onAdFailed(AdInfo adInfo);
}
