/*
 * Asks the server to preview an account merge, using a login and password or a token, and turns
 * the JSON array reply into two users. MergePreviewRequest puts whichever credentials are non-null
 * into the POST body. parseResponse reads the first record as the guest user and the second as the
 * authenticated user. Statuses 401 and 412 both surface as ValidationFailed, so a 401 here never
 * triggers the deauthorization broadcast in ServerCommand.
 */
package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;

public class MergePreviewCommand extends ServerCommand<List<WFUser>> {

	final String login;
	final String password;
	final String token;

	public MergePreviewCommand(Context context, String login, String password, String token, RequestCallback<List<WFUser>> callback) {
		super(context, callback);
		this.login = login;
		this.password = password;
		this.token = token;
	}

	@Override
	protected BaseRequest createRequest() {
		return new MergePreviewRequest(this);
	}

	@Override
	protected ArrayList<WFUser> parseResponse(JsonArray records) {
		// Expects at least two records, each carrying id, login and name. Only those three values
		// are kept; every other WFUser argument is null, except the one numeric argument, which is
		// -1.
		JsonObject user = records.get(0).getAsJsonObject();
		final long userId = user.get("id").getAsLong();
		final String login = user.get("login").getAsString();
		final String name = user.get("name").getAsString();
		final WFUser guestUser = new WFUser(userId, login, name, null, null, null, null, null, null,
				null, null, null, null, null, null, -1, null);
		
		user = records.get(1).getAsJsonObject();
		final long userId2 = user.get("id").getAsLong();
		final String login2 = user.get("login").getAsString();
		final String name2 = user.get("name").getAsString();
		final WFUser authUser = new WFUser(userId2, login2, name2, null, null, null, null, null, null,
				null, null, null, null, null, null, -1, null);
		
		// The list order is fixed: index 0 is the guest user and index 1 the authenticated user,
		// matching the record order of the reply.
		ArrayList<WFUser> users = new ArrayList<WFUser>(2);
		users.add(guestUser);
		users.add(authUser);
		return users;
	}
	
	@Override
	protected ErrorCode getErrorType(int statusCode) {
		ErrorCode errorCode;
		switch (statusCode) {
			case 401:
			case 412:
				errorCode = ErrorCode.ValidationFailed;
				break;
			default:
				errorCode = super.getErrorType(statusCode);
				break;
		}
		return errorCode;
	}

}
