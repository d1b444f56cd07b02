package com.meldelix.sdk.mobileads;

/**
 * The app's side of the Millennial SDK's request listener: each call hands on the ad it is about,
 * wrapped in a proxy.
 */
public interface MillennialRequestListener {
    void requestCompleted(MillennialAdProxy ad);

    void requestFailed(MillennialAdProxy ad, Exception error);

    void MMAdOverlayLaunched(MillennialAdProxy ad);
}
