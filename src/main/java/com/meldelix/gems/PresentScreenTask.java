/*
 * Runnable that OrmmaListener.onExpanded posts to the layout; when run it looks up the ad and
 * hands its AdView to onPresentScreen.
 */
package com.meldelix.gems;

import com.nexage.android.internal.OrmmaAdLayout;

class PresentScreenTask implements Runnable {

    final OrmmaListener owner;
    final NexageAdViewListener listener;

    PresentScreenTask(OrmmaListener owner, NexageAdViewListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onPresentScreen(OrmmaAdLayout.getAd(owner.layout).getAdView());
    }

}
