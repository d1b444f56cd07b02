package com.meldelix.gems;

import android.os.Handler;

import com.nexage.android.internal.OrmmaAdLayout;

public class OrmmaListener implements OrmmaViewListener {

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
        // Expanding sends message 1 and closing sends message 2 to the state handler. Receivers
        // tell the two apart by these codes.
        OrmmaAdLayout.a(false);
        Handler handler = AdStateHandler.getHandler();
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }

        if (OrmmaAdLayout.a_3(layout) != null) {
            NexageAdViewListener listener = OrmmaAdLayout.a_3(layout).getListener();
            if (listener != null) {
                // Posted to the layout so the listener runs on the view's UI thread, not inside
                // this callback.
                layout.post(new DismissScreenTask(this, listener));
            }
        }
        return false;
    }

    @Override
    public boolean onExpanded() {
        NexageLog.verbose("Ormma is expanded");
        OrmmaAdLayout.a(true);
        Handler handler = AdStateHandler.getHandler();
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
        if (OrmmaAdLayout.a_3(layout) != null) {
            NexageAdViewListener listener = OrmmaAdLayout.a_3(layout).getListener();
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
        // Unlike onClosed and onExpanded, this and the click methods assume a_3(layout) is
        // non-null.
        AdView adListener = OrmmaAdLayout.a_3(layout).getAdView();
        if (adListener != null) {
            adListener.attachView(layout);
        }
    }

    @Override
    public void onBillableEvent() {
        NexageLog.info(OrmmaAdLayout.a_3(layout).getLogTag(), "OrmmaViewListener.onBillableEvent");
        // Every billable event reports a click, regardless of a_8.
        OrmmaAdLayout.a_3(layout).reportClick();
    }

    @Override
    public void onOpenScreen() {
        if (OrmmaAdLayout.a_3(layout) != null) {
            NexageAdViewListener listener = OrmmaAdLayout.a_3(layout).getListener();
            if (listener != null) {
                layout.post(new AdHideRunnable(this, listener));
            }
        }
    }

    @Override
    public void onClick() {
        NexageLog.info(OrmmaAdLayout.a_3(layout).getLogTag(), "OrmmaViewListener.onClick");
        // Clicks are reported only while a_8 is false, so billable events and clicks are not both
        // counted through this path.
        if (!layout.a_8) {
            NexageLog.info(OrmmaAdLayout.a_3(layout).getLogTag(),
                    "OrmmaViewListener.onClick adding click to report");
            OrmmaAdLayout.a_3(layout).reportClick();
        }
    }
}
