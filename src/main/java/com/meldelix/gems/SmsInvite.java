/*
 * Concrete SMS invite built as a lazily created singleton, configured from ExperimentConfig and
 * offered only while that experiment is enabled. The first delivered SMS reaches performInvite,
 * which marks the promo redeemed before asking the promo service for it, so a repeat run just
 * dismisses the dialog. SmsInviteRequestCallback handles the answer. The no-contacts and
 * all-failed paths log analytics and close the dialog.
 */
package com.meldelix.gems;

import android.content.Context;
import android.content.Intent;

import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.sms.InviteContactsSentDialog;

public class SmsInvite extends BaseSmsInvite
{
	private static final String TAG = SmsInvite.class.getSimpleName();
	private static SmsInvite instance = null;

	public static SmsInvite getInstance() {
		if(instance == null) {
			instance = new SmsInvite();
			// The configuration is loaded once, when the instance is first created.
			instance.loadConfig(ExperimentConfig.getConfig());
		}
		return instance;
	}

	@Override
	protected void performInvite(Context context) {

		if(!isPromoRedeemed()) {
			// Marking first means a second successful batch finds the promo redeemed and only
			// dismisses the dialog.
			markPromoRedeemed();
			ServiceLocator.getPromoService().requestPromo(
					context,
				promoId,
				new SmsInviteRequestCallback(this),
				CallbackThread.BackgroundThreadCallbackToUI);
		} else {
			dismissDialog();
		}
	}

	@Override
	protected void onRewardGranted() {
	}

	protected void launchRewardDialog() {
		Context context = AppHolder.getInstance().getApplicationContext();
		Intent intent = new Intent(context, InviteContactsSentDialog.class);
		intent.putExtra("reward-amount", getRewardAmount());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected boolean isPromoAvailable() {
		return ExperimentConfig.isEnabled();
	}

	@Override
	protected void onNoContacts() {
		super.onNoContacts();
		Analytics.getInstance().trackEvent("performance", "sms_invite", "no_contacts", null, null, "1", null);

		dismissDialog();
	}

	@Override
	protected void onInvitesSent(int sent, int failed) {
		super.onInvitesSent(sent, failed);

		Analytics.getInstance().trackEvent("flows", "sms_invite", "invite_sent", "success", null, Integer.toString(sent), null);
		Analytics.getInstance().trackEvent("flows", "sms_invite", "invite_sent", "fail", null, Integer.toString(failed), null);

		// Zero successes means every send failed, so the dialog closes and the no-send toast
		// appears. Any success has already started performInvite through onFirstSmsSent.
		if(sent == 0) {
			dismissDialog();

			Analytics.getInstance().trackEvent("flows", "sms_invite", "permissions_error", "view", null, "1", null);
			showToast(R.string.txt_sms_error_no_send);
		}
	}
}
