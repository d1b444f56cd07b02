package com.meldelix.sdk.zap.adengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The values that the ad engine asks the client to keep, stored in the app's preferences; each
 * call sends them back as "clientStorage".
 */
public class AdEngineClientStorage {
    private static final String TAG = "AdEngineClientStorage";
    private static final String PREFS = "adengine_client_storage";
    private static final String KEY_VALUES = "values";
    private final SharedPreferences mPrefs;

    private AdEngineClientStorage(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static AdEngineClientStorage getSharedStorage(Context context) {
        return new AdEngineClientStorage(context.getApplicationContext());
    }

    public JSONObject getValuesAsJSON() throws JSONException {
        return new JSONObject(mPrefs.getString(KEY_VALUES, "{}"));
    }

    /** Stores each key of the updates over the kept value; null stores nothing. */
    public void update(JSONObject updates) {
        if (updates == null) {
            return;
        }
        try {
            JSONObject values = getValuesAsJSON();
            for (Iterator<String> keys = updates.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, updates.get(key));
            }
            mPrefs.edit().putString(KEY_VALUES, values.toString()).apply();
        } catch (JSONException e) {
            Log.e(TAG, "can't store client storage updates", e);
        }
    }
}
