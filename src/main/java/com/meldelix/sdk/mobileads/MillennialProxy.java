package com.meldelix.sdk.mobileads;

/**
 * Holds the log tag of the Millennial Media proxies, the Millennial…Proxy classes beside it.
 */
public class MillennialProxy {
    static final String LOG_TAG = "MillennialProxy";

    private MillennialProxy() {
    }
}
