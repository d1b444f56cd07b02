/*
 * Turns fetch callbacks into InterstitialListener calls on the owning interstitial and skips them
 * when no listener was given. A left-application event is reported as a dismiss.
 */
package com.meldelix.gems;

class InterstitialListenerAdapter implements FetchListener {
	final NexageInterstitial owner;
	final InterstitialListener listener;
	
	InterstitialListenerAdapter(NexageInterstitial owner, InterstitialListener listener) {
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public void onAdReceived(AdInfo info) {
		if (listener != null)
			listener.onInterstitialReceived(owner);
		
		// With autoDisplay on, a received ad is displayed at once, under the owner's lock that
		// show() also takes.
		if (NexageInterstitial.autoDisplay == true) {
			synchronized(owner) {
				owner.controller.display(owner.activity);
			}
		}
		
	}
	
	@Override
	public void onAdFailed(AdInfo info) {
		if (listener != null)
			listener.onInterstitialFailedToReceive(owner);
	}
	
	@Override
	public void onAdDisplayed() {
		if (listener != null)
			listener.onInterstitialDisplay(owner);
	}
	
	@Override
	public void onAdLeftApplication() {
		if (listener != null)
			listener.onInterstitialDismiss(owner);
	}
}
