package com.meldelix.sdk.mobileads;

/** The credits earned and not yet completed; no member of it is used yet. */
interface IncentivizedCreditQueue {
}
