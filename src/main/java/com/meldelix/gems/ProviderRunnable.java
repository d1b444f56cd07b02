package com.meldelix.gems;

import android.os.Looper;

/**
 * Runs a provider's getAd for the fetcher's current task on a thread of its own,
 * preparing a Looper for that thread first.
 */
class ProviderRunnable implements Runnable {

    final FetchThread fetchThread;
    final InterstitialProvider provider;

    ProviderRunnable(FetchThread fetchThread, InterstitialProvider provider) {
        this.fetchThread = fetchThread;
        this.provider = provider;
    }

    /** Runs when this object is passed to the constructor of a thread whose start method is called. */
    @Override
    public void run() {
        // Prepares a Looper so the provider can create Handlers on this new thread. Each
        // ProviderRunnable gets a fresh thread, so prepare runs once per thread.
        Looper.prepare();
        // currentTask is read when this runs. The fetch thread is waiting by then, so it is the
        // task just set up.
        provider.getAd(fetchThread.fetcher.context, fetchThread.fetcher.currentTask);
    }
}
