/*
 * Registers a new user from an email, username, password and token. RegisterUserRequest posts
 * these as a JSON body to users and puts device parameters in the query string. parseResponse
 * builds the WFUser and attaches encoded authentication. Several statuses get
 * registration-specific error types.
 */
package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

public class RegisterUserCommand extends ServerCommand<WFUser> {

	String email;
	String password;
	String username;
	String token;

	public RegisterUserCommand(Context context, String email, String username, String password, String token, RequestCallback<WFUser> callback) {
		super(context, callback);
		this.email = email;
		this.password = password;
		this.username = username;
		this.token = token;
	}

	@Override
	protected BaseRequest createRequest() {
		return new RegisterUserRequest(this);
	}

	@Override
	protected WFUser parseResponse(JsonObject user) {
		WFUser registeredUser = ServiceLocator.getRequestFactory().parseUser(user).getUser();
		// The password kept on this command is paired with the email address the server returned,
		// not with the email the caller passed in.
		registeredUser.setEncodedAuthentication(registeredUser.getEmailAddress(), password);
		return registeredUser;
	}
	
	@Override
	protected ErrorCode getErrorType(int statusCode) {
		ErrorCode errorCode;
		switch (statusCode) {
		case 412:
			// A 412 is split by username length: more than 40 characters gives UsernameTooLong,
			// otherwise UsernameAlreadyExists. For example, a 41-character name yields
			// UsernameTooLong and a 40-character name yields UsernameAlreadyExists.
			errorCode = (username.length() > 40) ? ErrorCode.UsernameTooLong : ErrorCode.UsernameAlreadyExists;
			break;
		case 400:
			errorCode = ErrorCode.LoginFailed;
			break;
		case 401:
			errorCode = ErrorCode.IncorrectPassword;
			break;
		case 409:
			errorCode = ErrorCode.UnactivatedAccount;
			break;
		case 404:
			errorCode = ErrorCode.UserNotFound;
			break;
		default:
			errorCode = super.getErrorType(statusCode);
			break;
		}
		return errorCode;
	}
}
