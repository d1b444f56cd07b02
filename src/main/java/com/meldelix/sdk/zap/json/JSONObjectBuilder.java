package com.meldelix.sdk.zap.json;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects JSON values without checked exceptions (a value JSON can't hold is logged and left
 * out), and copies them into another object, over its values of the same keys.
 */
public class JSONObjectBuilder {
    private static final String TAG = "JSONObjectBuilder";
    private final JSONObject values = new JSONObject();

    public JSONObjectBuilder put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            Log.e(TAG, "can't put " + key, e);
        }
        return this;
    }

    public JSONObjectBuilder copyFrom(JSONObject source) {
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(key, source.opt(key));
        }
        return this;
    }

    public void copyTo(JSONObject target) throws JSONException {
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            target.put(key, values.get(key));
        }
    }
}
