package com.meldelix.sdk.mobileads;

/**
 * The Millennial Media SDK classes that the proxies reach by name; each is null when the SDK is
 * not in the app.
 */
public class MillennialClass {
    static final Class<?> MMSDK = find("MMSDK");
    static final Class<?> MMAd = find("MMAd");
    static final Class<?> MMAdView = find("MMAdView");
    static final Class<?> MMInterstitial = find("MMInterstitial");
    static final Class<?> MMRequest = find("MMRequest");
    static final Class<?> RequestListener = find("RequestListener");

    private MillennialClass() {
    }

    private static Class<?> find(String name) {
        try {
            return Class.forName("com.millennialmedia.android." + name, false,
                    MillennialClass.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
