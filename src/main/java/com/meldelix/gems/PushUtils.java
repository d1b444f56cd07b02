package com.meldelix.gems;

import android.content.Context;

/** Whether the device can receive cloud pushes: this app has no push service. */
public final class PushUtils {
    private PushUtils() {
    }

    public static boolean isC2dmSupported(Context context) {
        return false;
    }
}
