package com.meldelix.sdk.zap.adengine;

import com.meldelix.sdk.zap.network.SimpleHttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad engine's reply: on success {data, clientStorage}, where clientStorage holds the values
 * to store for later calls; otherwise the error, from the reply's "error" or its text.
 */
public class AdEngineResult {
    private Object mData;
    private JSONObject mClientStorageUpdates;
    private String mErrorMessage;

    public AdEngineResult(final SimpleHttpResponse response) {
        final int status = response.getStatusCode();
        final String body = response.getBody();
        JSONObject reply = null;
        try {
            reply = new JSONObject(body == null ? "" : body);
        } catch (JSONException e) {
            // not JSON: the text itself is the error
        }
        if (status >= 200 && status < 300 && reply != null) {
            mData = reply.opt("data");
            mClientStorageUpdates = reply.optJSONObject("clientStorage");
        } else if (reply != null) {
            mErrorMessage = reply.optString("error", "HTTP " + status);
        } else {
            mErrorMessage = body != null ? body : "HTTP " + status;
        }
    }

    public Object getData() {
        return mData;
    }

    public JSONObject getClientStorageUpdates() {
        return mClientStorageUpdates;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
