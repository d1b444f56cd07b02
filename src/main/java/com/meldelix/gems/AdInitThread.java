/*
 * A background thread that yields, configures the activity, starts the ad SDK, then posts the
 * user-agent fetch to the UI thread.
 */
package com.meldelix.gems;

import android.app.Activity;

final class AdInitThread extends Thread {

	final Activity activity;

	AdInitThread(Activity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		yield();
		ActivityConfigurator.configure(activity);
		AdSdkStarter.start(activity);
		NexageAdManager.callFetchUserAgent(activity);
	}
}
