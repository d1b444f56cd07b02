// STAND-IN for the Facebook SDK 3 session. Facebook sign-in is not rebuilt here: a session is a
// Graph address and an access token that the app opens for its signed-in user, and the Graph is
// the stand-in game server's (see com.meldelix.gems.server.Graph): friends are its other users.
package com.facebook;

public class Session {
    private static Session activeSession;

    final String graphUrl;
    final String accessToken;

    public Session(String graphUrl, String accessToken) {
        this.graphUrl = graphUrl;
        this.accessToken = accessToken;
    }

    public static synchronized Session getActiveSession() {
        return activeSession;
    }

    public static synchronized void setActiveSession(Session session) {
        activeSession = session;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
