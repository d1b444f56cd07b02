/*
 * Turns the reply to a single apprequests GET into AppRequest objects and passes them as one list
 * to GiftRequestManager.cacheRequests, which sorts, deduplicates and may delete them; the wrapped
 * Request.Callback is then told of the same response.
 */
package com.meldelix.gems;

import com.facebook.Request;
import com.facebook.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AppRequestsCallback implements Request.Callback {
    final GiftRequestManager owner;
    final Request.Callback callback;

    AppRequestsCallback(GiftRequestManager owner,
                        Request.Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCompleted(Response response) {
        // Parse returned items and hand them to cacheRequests
        if (response != null && response.getGraphObject() != null) {
            // Parse the returned batch
            JSONArray items = (JSONArray)response.getGraphObject().getProperty("data");
            // A reply without a data array yields an empty list, which is still handed to
            // cacheRequests.
            int length = items == null ? 0 : items.length();
            List<AppRequest> buffer = new ArrayList<AppRequest>(length);
            for (int j= 0; j< length; j++) {
                try {
                    // An entry that raises JSONException is skipped while the rest are kept; an id
                    // such as A_B is cut to A, and a missing id becomes "0".
                    JSONObject item = (JSONObject)items.get(j);
                    // XXX verify parse of ID
                    String id = item.optString("id", "0").split("_")[0];
                    // The request's message text becomes the AppRequest message, and its data
                    // field becomes the payload.
                    String message = item.optString("message", "");
                    String payload = item.optString("data");
                    JSONObject fromUser = item.optJSONObject("from");
                    String senderId = "";
                    String senderName = "";
                    if (fromUser != null) {
                        senderId = fromUser.optString("id", "");
                        senderName = fromUser.optString("name", "");
                    }
                    // A missing created_time falls back to the current clock in milliseconds.
                    long createdTime = item.optLong("created_time", System.currentTimeMillis());
                    buffer.add(new AppRequest(id, message, payload, senderId, senderName, createdTime));
                } catch (JSONException e) {
                    // ignore
                }
            }
            owner.cacheRequests(buffer);
        }

        // Runs whether or not parsing happened, so a null response still reaches the caller.
        if (callback != null) {
            callback.onCompleted(response);
        }
    }
}
