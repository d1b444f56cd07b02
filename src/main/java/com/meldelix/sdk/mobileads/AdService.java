package com.meldelix.sdk.mobileads;

/** What every ad service has: pause, resume and the app's delegate. */
interface AdService {
    void pause();

    void resume();

    void setAdsDelegate(AdsDelegate adsDelegate);
}
