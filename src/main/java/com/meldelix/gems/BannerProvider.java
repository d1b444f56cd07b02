/*
 * Base for banner providers that report ad events through one shared Handler. Each notify method
 * posts a message whose what is an event code and whose obj is the given provider. The handler's
 * thread therefore gets the events in posting order and knows which provider sent each one.
 * Subclasses create the view and load or fetch the ad.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

/** Base of the banner providers of network SDKs: they send their results to the handler. */
public abstract class BannerProvider {
    /**
     * Message.what values for the five events; they must stay distinct.
     */
    static final int RECEIVED = 1;
    static final int FAILED = 2;
    static final int DISMISSED = 3;
    static final int LEFT_APPLICATION = 4;
    static final int SHOWN = 5;

    protected final Activity activity;
    private final Handler handler;
    protected boolean initialized;

    protected BannerProvider(Context context, Handler handler) {
        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        this.activity = (Activity) context;
        this.handler = handler;
    }

    protected abstract View createView(int width, int height, String id);

    protected abstract void loadAd();

    protected abstract void fetchAd();

    void notifyAdReceived(BannerProvider provider) {
        handler.obtainMessage(RECEIVED, provider).sendToTarget();
    }

    void notifyAdFailed(BannerProvider provider) {
        handler.obtainMessage(FAILED, provider).sendToTarget();
    }

    void notifyAdDismissed(BannerProvider provider) {
        handler.obtainMessage(DISMISSED, provider).sendToTarget();
    }

    void notifyLeftApplication(BannerProvider provider) {
        handler.obtainMessage(LEFT_APPLICATION, provider).sendToTarget();
    }

    void notifyAdShown(BannerProvider provider) {
        handler.obtainMessage(SHOWN, provider).sendToTarget();
    }
}
