/*
 * Runnable that shows a string resource id as a short toast through the application context;
 * showToast posts it to the UI thread.
 */
package com.meldelix.gems;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {
	final int message;
	final BaseSmsInvite owner;

	ToastRunnable(BaseSmsInvite owner, int message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		Context context = AppHolder.getInstance().getApplicationContext();
		Toast.makeText(context, context.getString(message), Toast.LENGTH_SHORT).show();
	}
}
