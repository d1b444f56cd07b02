// Stand-in for InMobi's IMCommonUtil (found by name by the app's InMobi providers).
package com.inmobi.commons;

public final class IMCommonUtil {
    private IMCommonUtil() {
    }

    public static String getReleaseVersion() {
        return "stand-in";
    }
}
