package com.meldelix.gems;

import java.lang.reflect.Method;

/** Base of the providers whose SDK takes a request object (InMobi), found by reflection. */
public abstract class LegacyInterstitialProviderBase extends InterstitialProviderBase {
    Class<?> requestParamType;
    static Method getVersionMethod;
    Object requestedAd;

    void initialize() throws Exception {
        requestParamType = Class.forName("com.inmobi.androidsdk.IMAdRequest");
        getVersionMethod = Class.forName("com.inmobi.commons.IMCommonUtil").getDeclaredMethod("getReleaseVersion");
    }

    /** A fresh request for the next load. */
    void clearPendingRequest() throws Exception {
        requestedAd = requestParamType.newInstance();
    }
}
