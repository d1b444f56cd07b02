/*
 * Click handler that finishes the SMS send screen without setting a result code.
 */
package com.meldelix.gems;

import android.view.View;

import com.meldelix.gems.ui.sms.SMSSendActivity;

public class SmsSendCloseListener implements View.OnClickListener {
	final SMSSendActivity activity;

	public SmsSendCloseListener(SMSSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
