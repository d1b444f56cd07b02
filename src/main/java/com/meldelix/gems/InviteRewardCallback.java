/*
 * Callback for the user-data reload after a granted reward. A successful load calls the owner's
 * onRewardGranted, and errors are ignored.
 */
package com.meldelix.gems;

import com.meldelix.wfframework.datamodel.WFUserData;

class InviteRewardCallback implements CompletionCallback {
	final BaseSmsInvite owner;

	InviteRewardCallback(BaseSmsInvite owner)
	{
		this.owner = owner;
	}

	@Override
	public void onComplete(Object result)
	{
		this.onUserDataLoaded((WFUserData) result);
	}

	@Override
	public void onError(DataError errorId,String errorMessage){

	}

	public void onUserDataLoaded(WFUserData user) {
		owner.onRewardGranted();
	}
}
