/*
 * Whether customData is null decides the method, path, request type and body. Null gives a
 * bodiless GET of users/<id>, and a map gives a PUT to users/<id>/custom_data carrying it as JSON.
 * Both forms expect a JSON object, which the request factory turns into WFUserData.
 */
package com.meldelix.gems;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUserData;

import java.util.Map;

/**
 * The signed-in user's record with their data (coins, custom data): {@code GET users/<id>} reads
 * it; with custom data given, {@code PUT users/<id>/custom_data} saves those keys first. The server
 * answers with the record either way.
 */
public class UserDataCommand extends ServerCommand<WFUserData> {
    final long accountId;
    final Map<String, String> customData;

    public UserDataCommand(Context context, long userId, Map<String, String> customData,
            RequestCallback<WFUserData> callback) {
        super(context, callback);
        this.accountId = userId;
        this.customData = customData;
    }

    @Override
    protected BaseRequest createRequest() {
        return new BaseRequest(this) {
            @Override
            public String getMethod() {
                // Example: with accountId 42 and customData null this is GET users/42; with the
                // map {"a":"1"} it is PUT users/42/custom_data with body {"a":"1"}.
                return customData == null ? "GET" : "PUT";
            }

            @Override
            public String getUrl() {
                String serverUrl = Analytics.getConfig().getString("ServerUrl", "http://localhost");
                return buildUrl(serverUrl, "users/" + accountId + (customData == null ? "" : "/custom_data"), null);
            }

            @Override
            public DataType getRequestType() {
                return customData == null ? DataType.None : DataType.JSON;
            }

            @Override
            public String getBody() {
                // An empty map is still non-null, so it sends a PUT whose body is {}.
                return customData == null ? null : new Gson().toJson(customData);
            }

            @Override
            public DataType getResponseType() {
                return DataType.JSON;
            }
        };
    }

    @Override
    protected WFUserData parseResponse(JsonObject user) {
        // How the user JSON is read is left to the factory's parseUser, so this command keeps no
        // knowledge of the record's fields.
        return ServiceLocator.getRequestFactory().parseUser(user);
    }
}
