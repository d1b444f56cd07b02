/*
 * Describes the HTTP call of a LeaderboardCommand: a bodiless GET to leaderboards/<board> on the
 * configured server, with "global" and a comma-joined "friends" list as query parameters,
 * expecting a JSON answer.
 */
package com.meldelix.gems;

import java.util.HashMap;
import java.util.Map;

class LeaderboardRequest extends BaseRequest {
    final LeaderboardCommand owner;

    LeaderboardRequest(LeaderboardCommand owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("global", String.valueOf(owner.global));
        StringBuilder friends = new StringBuilder();
        for (Long id : owner.friendIds) {
            // A comma goes before every id but the first, so ids 5 and 9 give "5,9", and no
            // friends give an empty value.
            friends.append(friends.length() == 0 ? "" : ",").append(id);
        }
        params.put("friends", friends.toString());
        // Falls back to a local default address when the config has no ServerUrl.
        String serverUrl = Analytics.getConfig().getString("ServerUrl", "http://localhost");
        return owner.buildUrl(serverUrl, "leaderboards/" + owner.board, params);
    }

    @Override
    public DataType getRequestType() {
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
}
