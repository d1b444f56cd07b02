package com.meldelix.sdk.mobileads;

/** The incentivized ads an ad factory holds ready; no member of it is used yet. */
interface IncentivizedAdCache {
}
