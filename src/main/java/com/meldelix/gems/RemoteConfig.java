package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * The app's settings that the game server hands out ({@code GET config}). {@link #refresh} loads
 * them when the home screen opens; until they have loaded, each value is its default.
 */
public class RemoteConfig {
    private JsonObject values = new JsonObject();

    /** The value last loaded; the default when there is none. */
    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        return values.has(key) ? values.get(key).getAsBoolean() : defaultValue;
    }

    /** Loads the values again. */
    public void refresh(Context context) {
        fetchBoolean(context, null, false, null);
    }

    /**
     * Loads the values again, then tells the callback, on the main thread, the key's new value; if
     * the load fails, the value last loaded, else the default.
     */
    public void fetchBoolean(Context context, final String key, final boolean defaultValue,
            final ConfigCallback callback) {
        ServiceLocator.getRemoteService().execute(new GameCommand(context, "GET", "config", null,
                new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(int requestId, JsonObject result) {
                        synchronized (RemoteConfig.this) {
                            values = result;
                        }
                        tell();
                    }

                    @Override
                    public void onError(int requestId, ErrorCode errorCode, String errorMessage) {
                        tell();
                    }

                    private void tell() {
                        if (callback != null) {
                            callback.onValue(getBoolean(key, defaultValue));
                        }
                    }
                }), CallbackThread.BackgroundThreadCallbackToUI);
    }
}
