package com.meldelix.sdk.zap.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A credit earned by an incentivized activity: the ad engine's payload for it, sent back as it
 * came when the activity is completed.
 */
public class IncentivizedCredit {
    private final String payload;

    public IncentivizedCredit(JSONObject payload) {
        this.payload = payload.toString();
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject(payload);
    }
}
