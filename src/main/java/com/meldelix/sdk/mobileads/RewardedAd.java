package com.meldelix.sdk.mobileads;

/** A rewarded ad that the ad factory creates; no member of it is used yet. */
interface RewardedAd {
}
