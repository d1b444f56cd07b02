package com.meldelix.gems;

import android.content.SharedPreferences;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

/**
 * The signed-in user's session: the user, the auth token and the server's session cookie. It is
 * kept in the app's preferences, so it survives a restart of the app.
 */
public class Session {
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NAME = "user_name";
    private static final String KEY_EMAIL = "user_email";
    private static final String KEY_AUTH_TOKEN = "auth_token";
    private static final String KEY_COOKIE = "session_cookie";
    private static final String KEY_REQUEST_KEY = "request_key";

    private final SharedPreferences prefs;
    private final String sessionId = java.util.UUID.randomUUID().toString();

    Session(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The id of this run of the app's session, which analytics events carry. */
    public String getSessionId() {
        return sessionId;
    }

    /** The signed-in user, or null. */
    public WFUser getUser() {
        long userId = prefs.getLong(KEY_USER_ID, 0L);
        if (userId == 0L) {
            return null;
        }
        return new WFUser(userId, prefs.getString(KEY_NAME, null), prefs.getString(KEY_EMAIL, null));
    }

    /** The user's settings on this device (sound and music volumes). */
    public WFUserPreferences getPreferences() {
        return new WFUserPreferences(AppHolder.getInstance());
    }

    public String getAuthToken() {
        return prefs.getString(KEY_AUTH_TOKEN, null);
    }

    /** The key the server handed out with the user, for the requests it takes encrypted. */
    public String getRequestKey() {
        return prefs.getString(KEY_REQUEST_KEY, null);
    }

    /** A social network's access token: there is no social sign-in here, so there is none. */
    public String getAccessToken() {
        return null;
    }

    public boolean isValid() {
        return getUser() != null;
    }

    /** Push registration ids: this app has no push service, so nothing registers one. */
    public String getC2dmRegistrationId() {
        return null;
    }

    public String getADMRegistrationId() {
        return null;
    }

    public String getUserSessionCookie() {
        return prefs.getString(KEY_COOKIE, null);
    }

    public void setUserSessionCookie(String cookie) {
        prefs.edit().putString(KEY_COOKIE, cookie).apply();
    }

    void signIn(WFUser user, String authToken) {
        prefs.edit()
                .putLong(KEY_USER_ID, user.getUserId())
                .putString(KEY_NAME, user.getName())
                .putString(KEY_EMAIL, user.getEmail())
                .putString(KEY_AUTH_TOKEN, authToken)
                .putString(KEY_REQUEST_KEY, user.getRequestKey())
                .apply();
    }

    void signOut() {
        prefs.edit().clear().apply();
    }
}
