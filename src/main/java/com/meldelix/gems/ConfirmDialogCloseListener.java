/*
 * Handles clicks on the invite-sent confirmation screen: it records a "clicked"
 * confirmation_dialog analytics event with value "1", then finishes the screen.
 */
package com.meldelix.gems;

import android.view.View;

import com.meldelix.gems.ui.sms.InviteContactsSentDialog;

public class ConfirmDialogCloseListener implements View.OnClickListener
{

	final InviteContactsSentDialog dialog;

	public ConfirmDialogCloseListener(InviteContactsSentDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		Analytics.getInstance().trackEvent("flows", "sms_invite", "confirmation_dialog", "clicked", null, "1", null);
		dialog.finish();
	}
}
