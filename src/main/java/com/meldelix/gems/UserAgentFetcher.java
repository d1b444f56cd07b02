/*
 * Reads the default user-agent string from a temporary WebView, then stores it in
 * AdController.userAgent and wakes every thread waiting on AdController.class.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.webkit.WebView;

final class UserAgentFetcher implements Runnable {

	final Activity activity;

	UserAgentFetcher(Activity activity)
    {
		this.activity = activity;
    }

	@Override
	public void run()
	{
		WebView webview = new WebView(activity);
		String userAgent = webview.getSettings().getUserAgentString();
		webview.destroy();
		// Setting and notifying under the same class lock lets a thread waiting on
		// AdController.class read the value as soon as it wakes.
		synchronized(AdController.class)
		{
		    AdController.userAgent = userAgent;
		    AdController.class.notifyAll();
		}

		return;
	}

}
