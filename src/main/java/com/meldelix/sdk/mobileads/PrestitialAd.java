package com.meldelix.sdk.mobileads;

/** A prestitial ad that the ad factory creates; no member of it is used yet. */
interface PrestitialAd {
}
