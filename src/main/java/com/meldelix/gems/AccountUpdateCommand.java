/*
 * Builds a PUT to users/<id> whose JSON body carries the name, the email, the current password and
 * the new password. The answer becomes a WFUser whose stored credentials use the returned email
 * and whichever password is now valid. Status codes 401, 409 and 412 become specific error codes;
 * any other goes to the base mapping.
 */
package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Saves the signed-in account's user name, email and, when given, a new password:
 * {@code PUT users/<id>} with the current password, answered with the saved account.
 */
public class AccountUpdateCommand extends ServerCommand<WFUser> {
    final long accountId;
    final String username;
    final String email;
    final String password;
    final String newPassword;

    public AccountUpdateCommand(Context context, long userId, String username, String email,
            String password, String newPassword, RequestCallback<WFUser> callback) {
        super(context, callback);
        this.accountId = userId;
        this.username = username;
        this.email = email;
        this.password = password;
        this.newPassword = newPassword;
    }

    @Override
    protected BaseRequest createRequest() {
        return new BaseRequest(this) {
            @Override
            public String getMethod() {
                return "PUT";
            }

            @Override
            public String getUrl() {
                String serverUrl = Analytics.getConfig().getString("ServerUrl", "http://localhost");
                return buildUrl(serverUrl, "users/" + accountId, null);
            }

            @Override
            public DataType getRequestType() {
                return DataType.JSON;
            }

            @Override
            public String getBody() {
                JsonObject body = new JsonObject();
                body.addProperty("name", username);
                body.addProperty("email", email);
                // Gson stores a null string as JSON null, so new_password is sent as null when no
                // change is asked for.
                body.addProperty("password", password);
                body.addProperty("new_password", newPassword);
                return body.toString();
            }

            @Override
            public DataType getResponseType() {
                return DataType.JSON;
            }
        };
    }

    @Override
    protected WFUser parseResponse(JsonObject user) {
        WFUser saved = ServiceLocator.getRequestFactory().parseUser(user).getUser();
        // Credentials are rebuilt from the email the server returned, in case it changed. With
        // newPassword null the current password is kept, so changing only the name keeps the old
        // password.
        saved.setEncodedAuthentication(saved.getEmailAddress(),
                newPassword != null ? newPassword : password);
        return saved;
    }

    /** 401: wrong current password; 409: the email is another account's; 412: the name. */
    @Override
    protected ErrorCode getErrorType(int statusCode) {
        switch (statusCode) {
            case 401:
                return ErrorCode.IncorrectPassword;
            case 409:
                return ErrorCode.ValidationFailed;
            case 412:
                // A 412 is read as a name problem: a name of 41 or more characters maps to too
                // long, any shorter one to already taken.
                return username.length() > 40 ? ErrorCode.UsernameTooLong : ErrorCode.UsernameAlreadyExists;
            default:
                return super.getErrorType(statusCode);
        }
    }
}
