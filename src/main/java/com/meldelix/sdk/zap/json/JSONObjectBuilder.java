package com.meldelix.sdk.zap.json;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects JSON values without checked exceptions (a value JSON can't hold is logged and left
 * out), and copies them into another object, over its values of the same keys.
 */
public class JSONObjectBuilder {
  private static final String TAG = "JSONObjectBuilder";
  private final JSONObject values = new JSONObject();

  private JSONObjectBuilder set(String key, Object value) {
    try {
      values.put(key, value);
    } catch (JSONException e) {
      Log.e(TAG, "can't put " + key, e);
    }
    return this;
  }

  public JSONObjectBuilder put(String key, int value) {
    return set(key, value);
  }

  public JSONObjectBuilder put(String key, String value) {
    return set(key, value);
  }

  public JSONObjectBuilder put(String key, JSONArray value) {
    return set(key, value);
  }

  public JSONObjectBuilder put(String key, JSONObject value) {
    return set(key, value);
  }

  public JSONObjectBuilder copyFrom(JSONObject source) {
    for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
      String key = keys.next();
      set(key, source.opt(key));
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
