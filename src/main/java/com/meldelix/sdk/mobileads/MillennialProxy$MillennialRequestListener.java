package com.meldelix.sdk.mobileads;

/**
 * The app's side of the Millennial SDK's request listener: each call hands on the ad it is about,
 * wrapped in a proxy.
 */
public interface MillennialProxy$MillennialRequestListener {
    void requestCompleted(MillennialProxy$MillennialAdProxy ad);

    void requestFailed(MillennialProxy$MillennialAdProxy ad, Exception error);

    void MMAdOverlayLaunched(MillennialProxy$MillennialAdProxy ad);
}
