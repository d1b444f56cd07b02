/*
 * Click handler that finishes the invite-contacts dialog and records no analytics event.
 */
package com.meldelix.gems;

import android.view.View;

import com.meldelix.gems.ui.sms.InviteContactsDialog;

public class DialogCloseListener implements View.OnClickListener {
	final InviteContactsDialog dialog;

	public DialogCloseListener(InviteContactsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.finish();
	}
}
