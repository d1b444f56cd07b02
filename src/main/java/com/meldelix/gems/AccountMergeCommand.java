/*
 * Maps HTTP status 418 to AccountMergeInProgress for an account command and hands every other
 * status to the parent mapping in AccountCommand.
 */
package com.meldelix.gems;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

public class AccountMergeCommand extends AccountCommand {

	public AccountMergeCommand(Context context, long userId, RequestCallback<WFUser> callback) {
		super(context, userId, callback);
	}
	
	@Override
	protected ErrorCode getErrorType(int statusCode) {
		ErrorCode errorCode;
		switch (statusCode) {
			case 418:
				errorCode = ErrorCode.AccountMergeInProgress;
				break;
			default:
				errorCode = super.getErrorType(statusCode);
				break;
		}
		return errorCode;
	}

}
