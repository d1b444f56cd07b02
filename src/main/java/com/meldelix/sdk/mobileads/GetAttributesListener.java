package com.meldelix.sdk.mobileads;

/** Told the attributes read; no member of it is called yet. */
interface GetAttributesListener {
}
