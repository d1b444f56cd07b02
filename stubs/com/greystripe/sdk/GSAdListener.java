// Stand-in for Greystripe's GSAdListener (found by name by the app's Greystripe provider).
package com.greystripe.sdk;

public interface GSAdListener {
    void onAdClickthrough();

    void onAdCollapse();

    void onAdDismissal();

    void onAdExpansion();

    void onFailedToFetchAd();

    void onFetchedAd();
}
