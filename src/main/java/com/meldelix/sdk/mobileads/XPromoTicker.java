package com.meldelix.sdk.mobileads;

/** A cross-promotion ticker that the ad factory creates; no member of it is used yet. */
interface XPromoTicker {
}
