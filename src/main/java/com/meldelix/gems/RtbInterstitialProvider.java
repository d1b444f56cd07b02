package com.meldelix.gems;

/** The real-time-bidding interstitial: an HTML ad from the bidding server that the tag names,
 *  fetched and shown like the SDK's own. */
public class RtbInterstitialProvider extends DefaultInterstitialProvider {
}
