/*
 * Confirms the invite-all screen. It clears the screen's cancel-tracking flag, logs a click event
 * carrying the friend count, and finishes with RESULT_OK, so the activity that started it for a
 * result sees acceptance.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.view.View;

import com.meldelix.gems.ui.sms.SMSSendActivity;

public class InviteAllClickListener implements View.OnClickListener {
	final SMSSendActivity activity;

	public InviteAllClickListener(SMSSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		SMSSendActivity.setTrackCancel(activity, false);
		Analytics.getInstance().trackEvent("flows", "sms_invite", "invite_all_popup", "click",null, Integer.toString(SMSSendActivity.getFriendCount(activity)), null );

		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
