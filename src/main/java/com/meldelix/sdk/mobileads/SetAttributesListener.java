package com.meldelix.sdk.mobileads;

/** Told the outcome of setting attributes; no member of it is called yet. */
interface SetAttributesListener {
}
