package com.meldelix.sdk.mobileads;

/** Cross-promotion chiclets that the ad factory creates; no member of it is used yet. */
interface XPromoChiclets {
}
