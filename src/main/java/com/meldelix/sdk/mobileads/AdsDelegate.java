package com.meldelix.sdk.mobileads;

/** The app's ad callbacks that an ad service is given; none is called yet. */
interface AdsDelegate {
}
