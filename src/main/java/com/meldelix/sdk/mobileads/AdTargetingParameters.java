package com.meldelix.sdk.mobileads;

/** Targeting for an ad selection; no member of it is used yet. */
interface AdTargetingParameters {
}
