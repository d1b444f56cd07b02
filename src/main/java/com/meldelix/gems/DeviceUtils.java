package com.meldelix.gems;

import android.content.Context;
import android.os.Build;

/** The device facts the server is told with each request. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getOsName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    public static String getModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
