/*
 * Receives callbacks from an OrmmaAdLayout and turns them into SDK actions: log lines, messages to
 * the AdStateHandler handler, click reports, and listener notifications. Expanding and closing
 * update the shared any-expanded flag on OrmmaAdLayout and send message 1 or 2 respectively. They
 * then post PresentScreenTask or DismissScreenTask through View.post, so the app's
 * NexageAdViewListener receives the ad's AdView on the UI thread. All four boolean callbacks
 * return false.
 */
package com.meldelix.gems;

import android.os.Handler;

import com.nexage.android.internal.OrmmaAdLayout;

public class OrmmaListener implements OrmmaViewListener {

    /**
     * Shared with the posted tasks, which read it through owner.layout to fetch the ad when they
     * run.
     */
    final OrmmaAdLayout layout;

    public OrmmaListener(OrmmaAdLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public boolean onResizeClosed() {
        NexageLog.verbose("Ormma Resizedclose");
        return false;
    }

    @Override
    public boolean onResize() {
        NexageLog.verbose("Ormma onResize is called");
        return false;
    }

    @Override
    public boolean onClosed() {
        NexageLog.verbose("Ormma is closed");
        OrmmaAdLayout.setAnyExpanded(false);
        Handler handler = AdStateHandler.getHandler();
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }

        if (OrmmaAdLayout.getAd(layout) != null) {
            NexageAdViewListener listener = OrmmaAdLayout.getAd(layout).getListener();
            if (listener != null) {
                layout.post(new DismissScreenTask(this, listener));
            }
        }
        return false;
    }

    @Override
    public boolean onExpanded() {
        NexageLog.verbose("Ormma is expanded");
        OrmmaAdLayout.setAnyExpanded(true);
        Handler handler = AdStateHandler.getHandler();
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
        if (OrmmaAdLayout.getAd(layout) != null) {
            NexageAdViewListener listener = OrmmaAdLayout.getAd(layout).getListener();
            if (listener != null) {
                layout.post(new PresentScreenTask(this, listener));
            }
        }
        return false;
    }

    @Override
    public void onUrlCalled(String url) {
        NexageLog.verbose("Ormma calls url=" + url);
    }

    @Override
    public void onFinishedLoading() {
        NexageLog.verbose("Ormma onFinishedLoading");
        // Unlike onClosed and onExpanded, this and the click methods assume getAd(layout) is
        // non-null.
        AdView adListener = OrmmaAdLayout.getAd(layout).getAdView();
        if (adListener != null) {
            adListener.attachView(layout);
        }
    }

    @Override
    public void onBillableEvent() {
        NexageLog.info(OrmmaAdLayout.getAd(layout).getLogTag(), "OrmmaViewListener.onBillableEvent");
        // Every billable event reports a click, regardless of billableCounted.
        OrmmaAdLayout.getAd(layout).reportClick();
    }

    @Override
    public void onOpenScreen() {
        if (OrmmaAdLayout.getAd(layout) != null) {
            NexageAdViewListener listener = OrmmaAdLayout.getAd(layout).getListener();
            if (listener != null) {
                layout.post(new AdHideRunnable(this, listener));
            }
        }
    }

    @Override
    public void onClick() {
        NexageLog.info(OrmmaAdLayout.getAd(layout).getLogTag(), "OrmmaViewListener.onClick");
        // Clicks are reported only while billableCounted is false, so billable events and clicks are
        // not both counted through this path.
        if (!layout.billableCounted) {
            NexageLog.info(OrmmaAdLayout.getAd(layout).getLogTag(),
                    "OrmmaViewListener.onClick adding click to report");
            OrmmaAdLayout.getAd(layout).reportClick();
        }
    }
}
