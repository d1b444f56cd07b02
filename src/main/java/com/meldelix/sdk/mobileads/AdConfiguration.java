package com.meldelix.sdk.mobileads;

/** The ad configuration an ad factory holds; no member of it is used yet. */
interface AdConfiguration {
}
