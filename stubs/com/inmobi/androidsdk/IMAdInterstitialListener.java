// Stand-in for InMobi's IMAdInterstitialListener (found by name by the app's InMobi provider).
package com.inmobi.androidsdk;

public interface IMAdInterstitialListener {
    void onAdRequestFailed();

    void onAdRequestLoaded();

    void onDismissAdScreen();

    void onLeaveApplication();

    void onShowAdScreen();
}
