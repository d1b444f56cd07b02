package com.meldelix.sdk.mobileads;

/** Told the outcome of an ad selection; no member of it is called yet. */
interface SelectAdsListener {
}
