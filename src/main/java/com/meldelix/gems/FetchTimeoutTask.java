/*
 * When the fetcher's timer fires, posts a TIMEOUT message to the fetcher's handler, so the timeout
 * is handled on that handler's looper rather than the timer thread.
 */
package com.meldelix.gems;

import android.os.Message;

import java.util.TimerTask;

/**
 *  This TimerTask is used by the InterstitialFetcher.
 */
class FetchTimeoutTask extends TimerTask {
    final InterstitialFetcher fetcher;

    FetchTimeoutTask(InterstitialFetcher fetcher) {
        this.fetcher = fetcher;
    }
    
    @Override
    public void run() {
        Message timeoutMsg = new Message();
        timeoutMsg.what = InterstitialFetcherHandler.TIMEOUT;
        fetcher.handler.sendMessage(timeoutMsg);
    }
}
