package com.meldelix.gems;

/** Told when an MRAID ad's page has loaded. */
public interface MraidLoadListener {
    void onFinishedLoading();
}
