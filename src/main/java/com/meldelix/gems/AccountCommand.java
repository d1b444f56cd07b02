/*
 * Sends a POST to the merge endpoint of the account named by id and turns the JSON answer into a
 * WFUser. Subclasses supply only a context, the id and a callback; the request itself is fixed
 * here.
 */
package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * A change to the signed-in account that names another account by id:
 * {@code POST users/<id>/merge.json} joins the signed-in account into that one and answers with it.
 */
public abstract class AccountCommand extends ServerCommand<WFUser> {
    final long accountId;

    protected AccountCommand(Context context, long userId, RequestCallback<WFUser> callback) {
        super(context, callback);
        this.accountId = userId;
    }

    @Override
    protected BaseRequest createRequest() {
        return new BaseRequest(this) {
            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public String getUrl() {
                String serverUrl = Analytics.getConfig().getString("ServerUrl", "http://localhost");
                return buildUrl(serverUrl, "users/" + accountId + "/merge.json", null);
            }

            @Override
            public DataType getRequestType() {
                // The merge carries no body: the request type is None, and getBody answers null.
                return DataType.None;
            }

            @Override
            public String getBody() {
                return null;
            }

            @Override
            public DataType getResponseType() {
                return DataType.JSON;
            }
        };
    }

    @Override
    protected WFUser parseResponse(JsonObject user) {
        return ServiceLocator.getRequestFactory().parseUser(user).getUser();
    }
}
