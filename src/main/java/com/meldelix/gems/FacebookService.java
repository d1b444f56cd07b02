package com.meldelix.gems;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The app's Facebook connection. A signed-in player whose record names a Facebook id is connected:
 * the Facebook session is opened for them with the game's authorization, against the Graph at the
 * {@code FacebookGraphUrl} setting (by default the game server's {@code graph}). It sends app
 * requests (gifts and asks) to friends; the answer to a sent request names it and its recipients,
 * as the request dialog's result does ({@code request}, {@code to[0]}, {@code to[1]}, ...).
 */
public class FacebookService {
    private FacebookSession session;

    public boolean isConnected() {
        return getSession() != null;
    }

    /** The signed-in player's Facebook session, or null when they have no Facebook id. */
    public synchronized FacebookSession getSession() {
        WFUser user = ServiceLocator.getUserCenter().getCurrentUser();
        String facebookId = user == null ? null : user.getFacebookId();
        if (facebookId == null) {
            session = null;
        } else if (session == null || !facebookId.equals(session.getUserId())) {
            String serverUrl = Analytics.getConfig().getString("ServerUrl", "http://localhost");
            Session.setActiveSession(new Session(
                    Analytics.getConfig().getString("FacebookGraphUrl", serverUrl + "/graph"),
                    ServiceLocator.getSession().getAuthToken()));
            session = new FacebookSession(Session.getActiveSession(), facebookId, user.getDisplayName());
        }
        return session;
    }

    public FacebookSession getFacebookSession() {
        return getSession();
    }

    /** Sends a request to the friends; with none to send to, the dialog is cancelled. */
    public void sendRequest(Activity activity, List<String> to, String message, String title,
            Map<String, String> extras, final GiftDialogListener listener) {
        if (to.isEmpty()) {
            listener.onCancel();
            return;
        }
        post(to, message, title, extras, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                GraphObject answer = response.getGraphObject();
                if (answer == null) {
                    listener.onError();
                } else {
                    Bundle values = new Bundle();
                    values.putString("request", String.valueOf(answer.getProperty("request")));
                    JSONArray sent = (JSONArray) answer.getProperty("to");
                    for (int i = 0; sent != null && i < sent.length(); i++) {
                        values.putString("to[" + i + "]", sent.optString(i));
                    }
                    listener.onSuccess(values);
                }
            }
        });
    }

    public void sendRequest(Activity activity, String[] to, String message, String title,
            Map<String, String> extras, GiftDialogListener listener) {
        sendRequest(activity, Arrays.asList(to), message, title, extras, listener);
    }

    /** Sends a request to one friend without a dialog. */
    public void sendRequest(Activity activity, String recipientId, String message, String title,
            Map<String, String> extras, final RequestDialogListener listener) {
        post(Collections.singletonList(recipientId), message, title, extras, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                if (response.getGraphObject() == null) {
                    listener.onError();
                } else {
                    listener.onSuccess();
                }
            }
        });
    }

    private void post(List<String> to, String message, String title, Map<String, String> extras,
            Request.Callback callback) {
        getSession();
        Bundle params = new Bundle();
        params.putString("to", TextUtils.join(",", to));
        params.putString("message", message);
        params.putString("title", title);
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            params.putString(extra.getKey(), extra.getValue());
        }
        Request.executeBatchAsync(new Request(Session.getActiveSession(), "me/apprequests", params,
                HttpMethod.POST, callback));
    }
}
