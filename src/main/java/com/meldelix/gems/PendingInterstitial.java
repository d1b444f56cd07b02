/*
 * Keeps a static queue of interstitials that are waiting for an activity to display them. add
 * gives each entry a fresh id from a shared counter. The activity later calls showById with that
 * id, which runs onDisplay, removes the entry and shows it according to its type. dismiss runs
 * onDismiss when the activity closes, and handleResult routes activity results to the ad's
 * handler.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.nexage.android.NexageActivity;
import com.nexage.android.interstitial.InterstitialView;

import java.util.ArrayList;
import java.util.Iterator;

public class PendingInterstitial {
	/**
	 * Incremented only inside the synchronized add, so ids start at 1 and do not repeat until the
	 * int wraps.
	 */
	private static volatile int idCounter;
	private static ArrayList<PendingInterstitial> pendingAds;
	
	private InterstitialView view;
	private AdType type;
	private AbstractAd handler;
	private Intent externIntent;
	private int id;
	private Runnable onDisplay;
	private Runnable onDismiss;
	
	public Activity activity;
	public PendingIntent pendingResult;
	public Intent resultIntent;
	
	static {
		pendingAds = new ArrayList<PendingInterstitial>();
		idCounter = 0;
	}
	
	public PendingInterstitial(String deliveryFormat) {}
	
	/**
	 * An interstitial to show in NexageActivity for the activity, in the view (a Video ad makes its
	 * layout there); onDisplay runs when it is shown, onDismiss when NexageActivity closes.
	 */
	public PendingInterstitial(AdType type, AbstractAd handler, InterstitialView view, Activity activity, Runnable onDisplay, Runnable onDismiss) {
		this.type = type;
		this.handler = handler;
		this.view = view;
		this.activity = activity;
		this.onDisplay = onDisplay;
		this.onDismiss = onDismiss;
	}
	
	/** Queues the ad for NexageActivity and returns the id to start it with. */
	public static synchronized int add(PendingInterstitial ad) {
		ad.id = ++idCounter;
		pendingAds.add(ad);
		return ad.id;
	}
	
	/** Told by NexageActivity when it closes; runs onDismiss once. */
	public void dismiss() {
		// Clearing the field before running it means a second dismiss does nothing, even if
		// onDismiss itself calls dismiss.
		Runnable r = onDismiss;
		onDismiss = null;
		if (r != null)
			r.run();
	}
	
	public static synchronized PendingInterstitial showById(NexageActivity nexageActivity, int id) {
		PendingInterstitial ad = null;
		
		Iterator<PendingInterstitial> iterator = pendingAds.iterator();
		while (iterator.hasNext()) {
			PendingInterstitial candidate = iterator.next();
			if (id == candidate.id) {
				ad = candidate;
				break;
			}
		}
		
		if (ad != null) {
			if (ad.onDisplay != null)
				ad.onDisplay.run();
			// Marks the entry as taken; -2 cannot equal an id from add, since those ids are
			// positive until the counter wraps.
			ad.id = -2;
			
			pendingAds.remove(ad);
			
			switch (ad.type) {
			case View:
				nexageActivity.showInterstitial(ad.view);
				break;
				
			case Extern:
				ad.handler.attach(nexageActivity);
				// An Extern ad launches its intent with the request code that handleResult treats
				// as already handled.
				if (ad.externIntent != null)
					nexageActivity.startActivityForResult(ad.externIntent, 134217728);
				break;
				
			case Video:
				ad.handler.attach(nexageActivity);
				AdLayout layout = ad.handler.createLayout(nexageActivity);
				
				View adView = layout.getView();
				ad.view.addView(adView);
				nexageActivity.setContentView(ad.view);
				break;
			}
			
			// Creates a one-shot pending result owned by the requesting activity; its intent
			// carries a true flag under the NexageActivity key.
			ad.resultIntent = new Intent();
			ad.pendingResult = ad.activity.createPendingResult(0, ad.resultIntent, PendingIntent.FLAG_ONE_SHOT);
			ad.resultIntent.putExtra("com.nexage.NexageActivity", true);
		}
		
		return ad;
	}
	
	public boolean handleResult(int requestCode, Intent data) {
		// The extern launch code needs no parsing, so it returns true at once; any other code goes
		// to the handler.
		if (requestCode == 134217728)
			return true;
		
		return handler.handleIntent(data);
	}
}
