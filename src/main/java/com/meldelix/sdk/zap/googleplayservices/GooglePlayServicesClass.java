package com.meldelix.sdk.zap.googleplayservices;

/**
 * Play services' advertising id classes, reached by name; each is null when Play services is not
 * in the app.
 */
public class GooglePlayServicesClass {
    static final Class<?> AdvertisingIdClient =
            find("com.google.android.gms.ads.identifier.AdvertisingIdClient");
    static final Class<?> Info = find("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");

    private GooglePlayServicesClass() {
    }

    private static Class<?> find(String name) {
        try {
            return Class.forName(name, false,
                    GooglePlayServicesClass.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
