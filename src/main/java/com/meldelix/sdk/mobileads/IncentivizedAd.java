package com.meldelix.sdk.mobileads;

/** An incentivized ad that the ad factory creates; no member of it is used yet. */
interface IncentivizedAd {
}
