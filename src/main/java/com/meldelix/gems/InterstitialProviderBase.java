package com.meldelix.gems;

import android.os.Message;

/** What every interstitial provider shares: its SDK's presence and the results it sends to the
 *  attempt's handler. */
public abstract class InterstitialProviderBase implements InterstitialProvider {
    boolean sdkAvailable;

    void notifyLoaded(AdInfo adInfo) {
        send(InterstitialFetcherHandler.LOADED, adInfo);
    }

    void notifyFailed(AdInfo adInfo) {
        send(InterstitialFetcherHandler.FAILED, adInfo);
    }

    void notifyDismissed(AdInfo adInfo) {
        send(InterstitialFetcherHandler.DISMISSED, adInfo);
    }

    private void send(int what, AdInfo adInfo) {
        if (adInfo == null || adInfo.handler == null) {
            NexageLog.warn("InterstitialProvider", "no attempt to report " + what + " to");
            return;
        }
        adInfo.handler.sendMessage(Message.obtain(adInfo.handler, what, adInfo));
    }
}
