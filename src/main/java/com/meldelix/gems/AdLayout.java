/*
 * The base class for an ad's on-screen view. Subclasses return the View, and performClick forwards
 * a click to the stored listener with the stored ad view as its source. Before setClickListener
 * runs, performClick does nothing.
 */
package com.meldelix.gems;

import android.view.View;

import com.nexage.android.NexageAdView;

/**
   * view presentation abstraction
   */
public abstract class AdLayout {
	private View.OnClickListener clickListener;
	private NexageAdView adView;
	public void performClick() {
		if (clickListener != null)
			clickListener.onClick(adView);
	}

	public void setClickListener(View.OnClickListener clickListener, NexageAdView adView) {
		this.clickListener = clickListener;
		this.adView = adView;
	}

	public abstract View getView();

	public void onRemoved() {
	}
}
