package com.meldelix.gems;

/**
 * This {@code interface} defines methods to receive interstitial ad events.
 */
public interface InterstitialListener {

	/**
	 * Called when an ad has been received and can be shown with
	 * show() API call.
	 */
	void onInterstitialReceived(InterstitialAd2 ad);

	/**
	 * Called when an ad has failed to be received.
	 */
	void onInterstitialFailedToReceive(InterstitialAd2 ad);

	/**
	 * Called when an interstitial is presented.
	 */
	void onInterstitialDisplay(InterstitialAd2 ad);

	/**
	 * Called when an interstitial is dismissed.
	 */
	void onInterstitialDismiss(InterstitialAd2 ad);
}
