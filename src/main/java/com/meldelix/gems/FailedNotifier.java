/*
 * A Runnable posted to a Handler that tells the interstitial's listener a load failed. It rechecks
 * the listener when it runs and swallows any exception the listener throws.
 */
package com.meldelix.gems;

class FailedNotifier implements Runnable {
	final InterstitialAdapter adapter;

	FailedNotifier(InterstitialAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		if (adapter.owner.listener != null) {
			try {
				adapter.owner.listener.onInterstitialFailedToReceive(adapter.owner);
			} catch (Exception e) {
			}
		}
		
	}
}
