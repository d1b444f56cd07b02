// Stand-in for InMobi's IMAdListener, the banner view's listener (found by name by the app).
package com.inmobi.androidsdk;

public interface IMAdListener {
    void onAdRequestCompleted();

    void onAdRequestFailed();

    void onDismissAdScreen();

    void onLeaveApplication();

    void onShowAdScreen();
}
