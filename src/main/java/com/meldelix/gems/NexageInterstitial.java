/*
 * The public entry for an interstitial: construction starts a fetch at once. show() displays the
 * ad unless autoDisplay is set; in that case received ads are displayed as soon as they arrive.
 */
package com.meldelix.gems;

import android.app.Activity;

import java.util.ArrayList;

public class NexageInterstitial {
	Activity activity;
	
	InterstitialListener listener;
	
	ArrayList queue;
	
	String placementId;
	
	InterstitialAdapter currentAdapter = null;
	
	AdFetcher worker;
	
	/**
	 * Static, so the setting applies to every instance at once.
	 */
	static boolean autoDisplay = false;
	
	InterstitialFetcher controller;
	
	/**
	 * The listener passed here goes only into the fetch adapter. The listener field, which the
	 * notifier runnables read, is set only through setListener.
	 */
	public NexageInterstitial(String placementId, Activity activity, InterstitialListener listener) {
		NexageAdManager.init(activity);
		this.placementId = placementId;
		this.activity = activity;
		controller = new InterstitialFetcher(activity, placementId);
		controller.setListener(new InterstitialListenerAdapter(this, listener));
		controller.fetch();
	}
	
	/**
	 * Display the interstitial.
	 */
	public void show() {
		if (autoDisplay == true) {
			NexageLog.info("NexageInterstitial", "display -- rejected due to autodisplay");
			return;
		}
		
		synchronized(this) {
			controller.display(activity);
		}
	}
	
	public void setListener(InterstitialListener listener) {
		this.listener = listener;
	}
}
