/*
 * Reports interstitial load results back to the owning NexageInterstitial through a Handler.
 * loadAd posts a ReceivedNotifier and pause posts a FailedNotifier, each only while a handler is
 * present.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

class InterstitialAdapter extends AdController {
	NexageInterstitial owner;

	private AbstractAd ad;
	private PendingInterstitial adState;
	
	private boolean displayed;
	
	
	private Handler handler;
	
	@Override
	public boolean isReady() {
		return displayed;
	}
	
	@Override
	public Activity getActivity() {
		return owner.activity;
	}

	@Override
	public void pause() {
		displayed = false;
		if (handler != null) {
			// Removes the current adapter from the worker and wakes one thread waiting on the
			// worker's monitor; notify must run while holding that monitor.
			if (owner.worker != null) {
				owner.worker.removeAdapter(owner.currentAdapter);
				owner.currentAdapter = null;
				synchronized(owner.worker) {
					owner.worker.notify();
				}
			}
			if (owner.listener != null)
				handler.post(new FailedNotifier(this));
			// With the handler cleared, later loadAd calls return false until a handler is present
			// again.
			handler = null;
		}
	}
	
	@Override
	public boolean loadAd(AbstractAd ad) {
		// Without a handler, the ad is not stored and the method returns false.
		if (handler == null) {
			return false;
		}
		
		displayed = false;
		
		this.ad = ad;
		handler.post(new ReceivedNotifier(this));

		return true;
	}
 
	@Override
	public String getPlacementId() {
		return owner.placementId;
	}

	@Override
	public void setAdListener(AbstractAd ad) {
	}

	@Override
	public boolean isLoading() {
		return false;
	}

	@Override
	public View getView() {
		return null;
	}
	
	@Override
	public void onAdShown() {
	}

	@Override
	public PendingInterstitial getAdDelegate() {
		return adState;
	}

}
