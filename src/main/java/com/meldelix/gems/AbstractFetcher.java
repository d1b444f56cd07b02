package com.meldelix.gems;

/**
 *  Base class for interstitial fetchers.
 */
public abstract class AbstractFetcher {
}
