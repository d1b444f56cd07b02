package com.meldelix.gems;

import android.content.Context;

import com.meldelix.core.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The app's event tracking and its settings. There is no analytics server: each event is written
 * to the app's log and kept in a list of recent events.
 */
public class Analytics {
    private static final String TAG = "Analytics";
    private static final int MAX_EVENTS = 500;
    private static final Analytics INSTANCE = new Analytics();
    private static Config config;
    private static ImageLoader imageLoader;

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /** The tracker that the gifting flows log to: the same event list. */
    public static Analytics getTracker() {
        return INSTANCE;
    }

    /** The app's Facebook connection (also its social manager). */
    public static FacebookService getFacebookService() {
        return ServiceLocator.getFacebookService();
    }

    public static FacebookService getSocialManager() {
        return getFacebookService();
    }

    /** The settings the app reads, from the asset {@code gems.properties}. */
    public static synchronized Config getConfig() {
        if (config == null) {
            config = new Config(AppHolder.getInstance());
        }
        return config;
    }

    /** The pictures the app shows from URLs, such as the store's packs. */
    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        return imageLoader;
    }

    /** The signed-in session, whose access token ServerCommand sends when asked to. */
    public static Session getSession() {
        return ServiceLocator.getSession();
    }

    public static Session getSessionTracker() {
        return getSession();
    }

    /** Whether the app's Facebook features are on (setting FacebookEnabled, on by default). */
    public boolean isFacebookEnabled() {
        return getConfig().getBoolean("FacebookEnabled", true);
    }

    public void logEvent(Object... fields) {
        record(fields);
    }

    public void trackEvent(Object... fields) {
        record(fields);
    }

    /** How long something took, in milliseconds. */
    public void logTiming(String name, long millis) {
        record(new Object[] {"timing", name, millis});
    }

    /** The events recorded so far, oldest first, each as its fields joined by commas. */
    public List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<String>(events);
        }
    }

    private void record(Object[] fields) {
        String line = Arrays.toString(fields);
        synchronized (events) {
            if (events.size() == MAX_EVENTS) {
                events.remove(0);
            }
            events.add(line);
        }
        Log.i(TAG, line);
    }

    /**
     * Settings: a Java system property of the same name wins over the asset, so that a run can point
     * the app at another server.
     */
    public static class Config {
        private final Properties properties = new Properties();

        Config(Context context) {
            if (context != null) {
                try (InputStream in = context.getAssets().open("gems.properties")) {
                    properties.load(in);
                } catch (IOException e) {
                    Log.w(TAG, "no gems.properties asset: " + e.getMessage());
                }
            }
        }

        public String getString(String key, String defaultValue) {
            String value = System.getProperty(key);
            if (value == null) {
                value = properties.getProperty(key);
            }
            return value != null ? value : defaultValue;
        }

        /** A setting that is "true" or "false". */
        public boolean getBoolean(String key, boolean defaultValue) {
            return Boolean.parseBoolean(getString(key, String.valueOf(defaultValue)));
        }

        public String getPrefix() {
            return getString("Prefix", "gems_android_");
        }

        public int getVersionCode() {
            return Integer.parseInt(getString("VersionCode", "1"));
        }
    }
}
