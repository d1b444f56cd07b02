// Stand-in for the Nexage SDK's banner view NexageAdView: fetches an ad for its position through the
// app's AdPosition on a background thread, shows it through the app's AdViewController, and fetches
// again every refresh interval (NexageAdManager's, in seconds) while it is shown. The static
// accessors are the ones the app's code calls.
package com.nexage.android;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.meldelix.gems.AbstractAd;
import com.meldelix.gems.AdLayout;
import com.meldelix.gems.AdPosition;
import com.meldelix.gems.AdReceivedNotifier;
import com.meldelix.gems.AdSdkStarter;
import com.meldelix.gems.AdView;
import com.meldelix.gems.AdViewController;
import com.meldelix.gems.NexageAdManager;
import com.meldelix.gems.NexageAdViewListener;
import com.meldelix.gems.RefreshTask;

import java.util.Timer;
import java.util.TimerTask;

public class NexageAdView extends FrameLayout implements AdView {
    /** Collapse reference count. */
    public int collapseRefCount;
    /** The position name. */
    public String position;
    private final Activity activity;
    private final AdViewController controller;
    private final Timer timer = new Timer("NexageAdView", true);
    private NexageAdViewListener listener;
    private AbstractAd current;
    private AbstractAd pending;
    private TimerTask refreshTimeout;
    private RefreshTask refreshTask;
    private boolean refreshDue;
    private boolean fetching;
    private int prefetchAttempt;

    public NexageAdView(Activity activity, String position) {
        super(activity);
        this.activity = activity;
        this.position = position;
        controller = new AdViewController(this, null);
    }

    public void setListener(NexageAdViewListener listener) {
        this.listener = listener;
    }

    public AdViewController getController() {
        return controller;
    }

    /** Fetches the next ad in the background. */
    public void fetchNextAd() {
        synchronized (this) {
            if (fetching) {
                return;
            }
            fetching = true;
        }
        new Thread(() -> {
            AdPosition position = AdSdkStarter.getPosition(this.position);
            AbstractAd ad = position == null ? null : position.fetchAd(controller, activity, false);
            synchronized (this) {
                fetching = false;
            }
            if (ad == null || !controller.loadAd(ad)) {
                controller.pause();
            }
        }, "NexageAdView fetch").start();
    }

    /** Shows or hides the view. */
    public void setShown(boolean shown) {
        post(() -> setVisibility(shown ? VISIBLE : GONE));
    }

    public static Activity getActivity(NexageAdView v) {
        return v.activity;
    }

    public static NexageAdViewListener getListener(NexageAdView v) {
        return v.listener;
    }

    public static AbstractAd getCurrentAd(NexageAdView v) {
        return v.current;
    }

    public static TimerTask getRefreshTimeout(NexageAdView v) {
        return v.refreshTimeout;
    }

    public static void setCurrentAd(NexageAdView v, AbstractAd ad) {
        v.current = ad;
    }

    public static void setRefreshTimeout(NexageAdView v, TimerTask task) {
        v.refreshTimeout = task;
    }

    public static void setRefreshTask(NexageAdView v, RefreshTask task) {
        v.refreshTask = task;
    }

    /** A collapsed ad was replaced: drop the pending one. */
    public static void clearPendingAd(NexageAdView v) {
        v.pending = null;
    }

    /** Shows the ad (on the UI thread) and schedules the next refresh. */
    public static void showAd(NexageAdView v, AbstractAd ad) {
        AdLayout layout = ad.createLayout(v.activity);
        if (v.current != null && v.current != ad) {
            AdLayout old = v.current.createLayout(v.activity);
            if (old != null) {
                old.onRemoved();
            }
        }
        v.removeAllViews();
        if (layout != null) {
            v.addView(layout.getView());
        }
        ad.loaded = true;
        v.current = ad;
        v.pending = null;
        v.scheduleRefresh();
        v.post(new AdReceivedNotifier(v));
    }

    /** Whether the view is on screen. */
    public static boolean isOnScreen(NexageAdView v) {
        return v.isShown();
    }

    public static void setRefreshDue(NexageAdView v, boolean due) {
        v.refreshDue = due;
    }

    public static int getPrefetchAttempt(NexageAdView v) {
        return v.prefetchAttempt;
    }

    public static void setPrefetchAttempt(NexageAdView v, int attempt) {
        v.prefetchAttempt = attempt;
    }

    public static void setFetching(NexageAdView v, boolean fetching) {
        v.fetching = fetching;
    }

    /** The refresh interval in seconds. */
    public static int getRefreshInterval(NexageAdView v) {
        return NexageAdManager.getAdRefreshInterval();
    }

    public static void setPendingAd(NexageAdView v, AbstractAd ad) {
        v.pending = ad;
    }

    public static boolean hasCurrentAd(NexageAdView v) {
        return v.current != null;
    }

    /** Counts down a prefetch attempt. */
    public static void decrementPrefetchAttempt(NexageAdView v) {
        v.prefetchAttempt--;
    }

    /** Whether an ad is being shown right now (a new one then waits for the refresh). */
    public static boolean isAdPending(NexageAdView v) {
        return v.pending != null && v.pending != v.current;
    }

    @Override
    public void setAnimationType(String type) {
    }

    @Override
    public boolean isVisible() {
        return isShown();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void attachView(View view) {
    }

    @Override
    public void onRefreshTimeout() {
    }

    /** Schedules the next fetch, when a refresh interval is set. */
    void scheduleRefresh() {
        int seconds = getRefreshInterval(this);
        if (seconds > 0) {
            RefreshTask task = new RefreshTask(this, null);
            refreshTask = task;
            timer.schedule(task, seconds * 1000L);
        }
    }
}
