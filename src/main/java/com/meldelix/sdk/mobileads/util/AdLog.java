package com.meldelix.sdk.mobileads.util;

import android.util.Log;

/**
 * The ads SDK's debug-log switch. It follows the platform's log level for {@link #LOG_TAG}
 * (`adb shell setprop log.tag.MeldelixAds DEBUG` turns it on).
 */
public final class AdLog {
    public static final String LOG_TAG = "MeldelixAds";

    private AdLog() {
    }

    public static boolean isEnabled() {
        return Log.isLoggable(LOG_TAG, Log.DEBUG);
    }
}
