// Stand-in for the Millennial Media ads SDK (not served by any registry): the members that
// com.meldelix.sdk.mobileads.MillennialSdkProxy looks up by name. It serves no ads.
package com.millennialmedia.android;

import android.content.Context;

public final class MMSDK {
    public static final String VERSION = "stand-in";
    public static final int LOG_LEVEL_VERBOSE = 2;
    public static final int LOG_LEVEL_DEBUG = 3;
    public static final int LOG_LEVEL_INFO = 4;
    public static final int LOG_LEVEL_ERROR = 6;
    private static final int DEFAULT_AD_ID = 0x4d4d;

    static Context context;
    static int logLevel = LOG_LEVEL_ERROR;

    private MMSDK() {
    }

    public static void initialize(Context applicationContext) {
        context = applicationContext;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getDefaultAdId() {
        return DEFAULT_AD_ID;
    }
}
