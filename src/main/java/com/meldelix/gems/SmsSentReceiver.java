/*
 * Counts "SMS_SENT" results for one batch of invites. Each OK result raises the success count, and
 * only the first calls onFirstSmsSent. Once expectedCount results arrive, the receiver unregisters
 * itself and reports sent and failed counts; for example, 5 expected with 3 OK gives
 * onInvitesSent(3, 2).
 */
package com.meldelix.gems;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

class SmsSentReceiver extends BroadcastReceiver {
	final int expectedCount;
	final BaseSmsInvite owner;
	private int responseCount = 0;
	private int successCount = 0;
	private AtomicBoolean firstSuccessHandled = new AtomicBoolean(false);

	SmsSentReceiver(BaseSmsInvite owner, int count) {
		super();
		this.owner = owner;
		this.expectedCount = count;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null) {
			if("SMS_SENT".equals(intent.getAction())) {
				if(getResultCode() == Activity.RESULT_OK) {
					successCount++;
					// compareAndSet flips the flag once, so the reward request starts a single
					// time per batch.
					if(firstSuccessHandled.compareAndSet(false, true)) {
						owner.onFirstSmsSent(context);
					}
				}

				responseCount++;
				if(responseCount >= expectedCount) {
					context.unregisterReceiver(this);
					owner.onInvitesSent(successCount, expectedCount - successCount);
				}
			}
		}
	}
}
