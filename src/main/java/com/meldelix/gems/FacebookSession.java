package com.meldelix.gems;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in player's Facebook side: their Facebook id and name, and their friends, loaded from
 * the Graph ({@code me/friends}) the first time they are asked for. Every friend here plays the
 * game; none is left to invite. The lists handed out are the caller's own copies.
 */
public class FacebookSession {
    private final Session session;
    private final String userId;
    private final String userName;
    /** Friend ids and names, in the Graph's order; null until loaded. */
    private volatile List<String[]> friends;

    FacebookSession(Session session, String userId, String userName) {
        this.session = session;
        this.userId = userId;
        this.userName = userName;
    }

    public boolean isLoggedIn() {
        return session != null && session.getAccessToken() != null;
    }

    /** The Graph grants the app what it asks for once the player has logged in. */
    public boolean hasPermission() {
        return isLoggedIn();
    }

    public boolean isReady() {
        return isLoggedIn() && userId != null;
    }

    public boolean hasFriendsLoaded() {
        return friends != null;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /** The friends who play the game. Loads them first if needed, so call it off the main thread. */
    public List<String> getFriendIds() {
        List<String> ids = new ArrayList<String>();
        for (String[] friend : getFriends()) {
            ids.add(friend[0]);
        }
        return ids;
    }

    /** The friends who could be invited to the game: none, since every friend plays. */
    public List<String> getInvitableFriendIds() {
        return new ArrayList<String>();
    }

    public List<String> getAllFriendIds() {
        List<String> ids = getFriendIds();
        ids.addAll(getInvitableFriendIds());
        return ids;
    }

    /** Each friend as {id, name}; loads them first if needed, so call it off the main thread. */
    public List<String[]> getFriends() {
        if (friends == null) {
            Request.executeBatchAndWait(new Request(session, "me/friends", null, HttpMethod.GET,
                    new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {
                            if (response.getGraphObject() != null) {
                                JSONArray data = (JSONArray) response.getGraphObject().getProperty("data");
                                List<String[]> loaded = new ArrayList<String[]>();
                                for (int i = 0; data != null && i < data.length(); i++) {
                                    JSONObject friend = data.optJSONObject(i);
                                    loaded.add(new String[] {friend.optString("id"), friend.optString("name")});
                                }
                                friends = loaded;
                            }
                        }
                    }));
        }
        return friends == null ? new ArrayList<String[]>() : new ArrayList<String[]>(friends);
    }
}
