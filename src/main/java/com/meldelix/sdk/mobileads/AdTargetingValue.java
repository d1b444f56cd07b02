package com.meldelix.sdk.mobileads;

/** The value of a global context parameter; no member of it is used yet. */
interface AdTargetingValue {
}
