package com.meldelix.gems;

/**
 * This {@code interface} defines methods to receive interstitial ad events.
 */
public interface InterstitialListener {

	/**
	 * Called when an ad has been received and can be shown with
	 * show() API call.
	 */
	void onInterstitialReceived(NexageInterstitial ad);

	/**
	 * Called when an ad has failed to be received.
	 */
	void onInterstitialFailedToReceive(NexageInterstitial ad);

	/**
	 * Called when an interstitial is presented.
	 */
	void onInterstitialDisplay(NexageInterstitial ad);

	/**
	 * Called when an interstitial is dismissed.
	 */
	void onInterstitialDismiss(NexageInterstitial ad);
}
