/*
 * Gathers contact numbers in runInBackground through the SmsInvite singleton, using the dialog as
 * the Context. In onFinished it stores the numbers on the dialog and opens SMSSendActivity for
 * result with request code 101, passing the friend count and reward amount. It then restores the
 * invite button in place of the spinner.
 */
package com.meldelix.gems;

import android.content.Intent;
import android.view.View;

import com.meldelix.gems.ui.sms.InviteContactsDialog;
import com.meldelix.gems.ui.sms.SMSSendActivity;

import java.util.List;

class LoadContactsTask extends BackgroundTask<Void, List<String>> {
	final InviteContactsClickListener owner;

	LoadContactsTask(InviteContactsClickListener owner) {
		this.owner = owner;
	}

	@Override
	protected List<String> runInBackground(Void... params) {
		return SmsInvite.getInstance().findContactNumbers(owner.dialog);
	}

	@Override
	protected void onFinished(List<String> friendNumbers) {
		InviteContactsDialog.setContacts(owner.dialog, friendNumbers);
		Intent intent = new Intent(owner.dialog, SMSSendActivity.class);
		// The count is read back from the dialog after setContacts, so it reflects the list just
		// stored.
		intent.putExtra("friend-count", InviteContactsDialog.getContacts(owner.dialog).size());
		intent.putExtra("reward-amount", owner.rewardAmount);
		owner.dialog.startActivityForResult(intent, 101);
		InviteContactsDialog.getSpinner(owner.dialog).setVisibility(View.GONE);
		InviteContactsDialog.getInviteButton(owner.dialog).setVisibility(View.VISIBLE);
	}
}
