/*
 * Static lookups of device facts: the app's package name, the OS release string and the secure
 * ANDROID_ID setting.
 */
package com.meldelix.gems;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Facts about the device the app runs on. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The release string comes from Build; the context is not read.
     */
    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
