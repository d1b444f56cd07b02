package com.meldelix.sdk.mobileads;

/** A banner that the ad factory creates; no member of it is used yet. */
interface BannerView {
}
