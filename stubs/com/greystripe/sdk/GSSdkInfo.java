// Stand-in for Greystripe's GSSdkInfo (found by name by the app's Greystripe provider).
package com.greystripe.sdk;

import android.location.Location;

public final class GSSdkInfo {
    static Location location;

    private GSSdkInfo() {
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static void updateLocation(Location where) {
        location = where;
    }
}
