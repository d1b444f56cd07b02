/*
 * Runnable that, when run, closes the activity stored on the ad layout's web view, using the
 * layout captured at construction.
 */
package com.meldelix.gems;

import com.nexage.android.internal.NexageAdLayout;

public class AdLayoutCleanupRunnable implements Runnable {
    final NexageAdLayout adLayout;

    public AdLayoutCleanupRunnable(NexageAdLayout nexageadlayout) {
        adLayout = nexageadlayout;
    }

    @Override
    public void run() {
        NexageAdLayout.getWebView(adLayout).activity.close();
    }
}
