/*
 * Describes the score upload for its owning command: a JSON POST to leaderboards/<board>/scores
 * under the configured server URL. Its body holds user_key and score.
 */
package com.meldelix.gems;

import com.google.gson.JsonObject;

class ScoreRequest extends BaseRequest {
    final ScoreCommand owner;

    ScoreRequest(ScoreCommand owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getUrl() {
        String serverUrl = Analytics.getConfig().getString("ServerUrl", "http://localhost");
        return owner.buildUrl(serverUrl, "leaderboards/" + owner.board + "/scores", null);
    }

    @Override
    public DataType getRequestType() {
        return DataType.JSON;
    }

    @Override
    public String getBody() {
        JsonObject body = new JsonObject();
        body.addProperty("user_key", owner.userKey);
        // The score goes in as a JSON number built from the long.
        body.addProperty("score", owner.score);
        return body.toString();
    }

    @Override
    public DataType getResponseType() {
        return DataType.JSON;
    }
}
