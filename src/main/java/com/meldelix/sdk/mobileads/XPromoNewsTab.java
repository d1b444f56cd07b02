package com.meldelix.sdk.mobileads;

/** A cross-promotion news tab that the ad factory creates; no member of it is used yet. */
interface XPromoNewsTab {
}
