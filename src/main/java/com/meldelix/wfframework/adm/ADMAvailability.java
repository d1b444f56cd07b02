package com.meldelix.wfframework.adm;

import android.content.Context;

/** Whether Amazon Device Messaging can deliver pushes here: this app has no push service. */
public final class ADMAvailability {
    private ADMAvailability() {
    }

    public static boolean isADMSupported(Context context) {
        return false;
    }
}
