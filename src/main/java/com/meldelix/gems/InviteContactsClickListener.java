/*
 * Starts loading contacts when the invite button is tapped. The button is swapped for a spinner
 * and a LoadContactsTask runs; that task's onFinished later restores both views.
 */
package com.meldelix.gems;

import android.view.View;

import com.meldelix.gems.ui.sms.InviteContactsDialog;

public class InviteContactsClickListener implements View.OnClickListener {
	final InviteContactsDialog dialog;
	final long rewardAmount;

	public InviteContactsClickListener(InviteContactsDialog dialog, long rewardAmount) {
		this.dialog = dialog;
		this.rewardAmount = rewardAmount;
	}

	@Override
	public void onClick(View view) {
		InviteContactsDialog.getInviteButton(dialog).setVisibility(View.GONE);
		InviteContactsDialog.getSpinner(dialog).setVisibility(View.VISIBLE);

		new LoadContactsTask(this).executeTask(new Void[0]);

		// The load_popup event is logged only while tracking is on, and clearing the flag
		// afterwards keeps later clicks from logging it again.
		if(InviteContactsDialog.isTrackCancel(dialog)) {
			Analytics.getInstance().trackEvent("flows", "sms_invite", "load_popup", "click", null, "1", null);
		}
		InviteContactsDialog.setTrackCancel(dialog, false);
	}
}
