/*
 * Dispatches the providers' results and timeouts to the matching InterstitialFetcher method, on
 * the Looper thread this Handler was created on. Each result arrives as a Message whose what is
 * one of the codes below and whose obj is the attempt's AdInfo. Unknown codes are ignored.
 */
package com.meldelix.gems;

import android.os.Handler;
import android.os.Message;

/** Brings the providers' results and the timeout onto the fetcher's thread. */
class InterstitialFetcherHandler extends Handler {
    /**
     * InterstitialProviderBase sends LOADED, FAILED and DISMISSED; the other codes come from
     * elsewhere.
     */
    static final int LOADED = 100001;
    static final int FAILED = 100002;
    static final int DISMISSED = 100003;
    static final int TIMEOUT = 100004;
    static final int CLICKED = 100005;

    final InterstitialFetcher fetcher;

    InterstitialFetcherHandler(InterstitialFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast assumes every message carries an AdInfo, or null, as obj.
        AdInfo info = (AdInfo) msg.obj;
        switch (msg.what) {
            case LOADED:
                InterstitialFetcher.callHandleReceive(fetcher, info);
                break;
            case FAILED:
                fetcher.handleFail(info);
                break;
            // A dismissal is handled as the user leaving the application.
            case DISMISSED:
                fetcher.handleLeaveApplication(info);
                break;
            case TIMEOUT:
                fetcher.handleTimeout(info);
                break;
            case CLICKED:
                fetcher.handleClick(info);
                break;
            default:
                break;
        }
    }
}
