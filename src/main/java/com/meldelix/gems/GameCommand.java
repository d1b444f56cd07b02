package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * A call on the server that answers with a JSON object: {@code GET games/<id>} (the game, its
 * moves and chat), {@code POST games} (a new game) or {@code GET config} (the remote config). The
 * caller reads the answer.
 */
public class GameCommand extends ServerCommand<JsonObject> {
    final String method;
    final String path;
    final String body;

    public GameCommand(Context context, String method, String path, String body,
            RequestCallback<JsonObject> callback) {
        super(context, callback);
        this.method = method;
        this.path = path;
        this.body = body;
    }

    @Override
    protected BaseRequest createRequest() {
        return new BaseRequest(this) {
            @Override
            public String getMethod() {
                return method;
            }

            @Override
            public String getUrl() {
                return buildUrl(Analytics.getConfig().getString("ServerUrl", "http://localhost"), path, null);
            }

            @Override
            public DataType getRequestType() {
                return body == null ? DataType.None : DataType.JSON;
            }

            @Override
            public String getBody() {
                return body;
            }

            @Override
            public DataType getResponseType() {
                return DataType.JSON;
            }
        };
    }

    /** 404: no such player (or game); 412: refused by the game's rules or the user's game limit. */
    @Override
    protected ErrorCode getErrorType(int statusCode) {
        if (statusCode == 404) {
            return ErrorCode.UserNotFound;
        } else if (statusCode == 412) {
            return ErrorCode.PreconditionFailed;
        }
        return super.getErrorType(statusCode);
    }

    @Override
    protected JsonObject parseResponse(JsonObject object) {
        return object;
    }
}
