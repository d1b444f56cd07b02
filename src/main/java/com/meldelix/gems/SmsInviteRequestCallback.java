/*
 * Handles the promo request result: both paths close the invite dialog first. Success reloads user
 * data and opens the reward screen, and an error shows a toast.
 */
package com.meldelix.gems;

import com.meldelix.gems.googleplay.R;

class SmsInviteRequestCallback extends RequestCallback<Object>
{
	final SmsInvite owner;

	SmsInviteRequestCallback(SmsInvite owner)
	{
		this.owner = owner;
	}

	@Override
	public void onProgress(int requestID, int majorVersion, int minorVersion, boolean secureSession, boolean clientFlag, Object data)
	{
		//not a lot to do here
	}

	@Override
	public void onSuccess(int requestID, Object data)
	{
		this.owner.dismissDialog();
		this.owner.reloadUserData();
		this.owner.launchRewardDialog();
	}

	@Override
	public void onError(int requestID, ErrorCode errorCode, String errorMessage)
	{

		this.owner.dismissDialog();

		// PreconditionFailed gets the already-granted message; every other error code gets the
		// general one.
		if(ErrorCode.PreconditionFailed == errorCode) {
			owner.showToast(R.string.txt_sms_error_already_granted);
		} else {
			owner.showToast(R.string.txt_sms_error_general);
		}
	}
}
