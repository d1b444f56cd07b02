/*
 * Runnable whose run method only passes the captured layout to NexageAdLayout.closeExpanded, so a
 * close can be posted and run later.
 */
package com.meldelix.gems;

import com.nexage.android.internal.NexageAdLayout;

public class AdLayoutRunnable implements Runnable {
    final NexageAdLayout adLayout;

    public AdLayoutRunnable(NexageAdLayout nexageadlayout) {
        adLayout = nexageadlayout;
    }

    @Override
    public void run() {
        NexageAdLayout.closeExpanded(adLayout);
    }
}
