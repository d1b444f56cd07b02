// Stand-in for the Nexage SDK's NexageAdLayout: shows a plain HTML ad in the app's ExpandedWebView,
// whose page events go through the app's AdWebViewClient. The static accessors are the ones the
// app's code calls.
package com.nexage.android.internal;

import android.app.Activity;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.meldelix.gems.AbstractAd;
import com.meldelix.gems.AdLayout;
import com.meldelix.gems.AdWebViewClient;
import com.meldelix.gems.ExpandedWebView;
import com.meldelix.gems.NexageAdAdapter;

public class NexageAdLayout extends FrameLayout {
    private final AbstractAd ad;
    private ExpandedWebView webView;
    private ExpandedWebView expanded;
    private boolean started;
    private boolean finished;
    private boolean closing;
    private boolean detached;
    private int expandedHeight;
    private AdLayout layout;

    public NexageAdLayout(AbstractAd ad, Activity activity) {
        super(activity);
        this.ad = ad;
        CookieSyncManager.createInstance(activity);
        webView = new ExpandedWebView(this, activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AdWebViewClient(this));
        webView.loadDataWithBaseURL(null, ad.getHtml(), "text/html", "UTF-8", null);
        addView(webView);
    }

    public AdLayout getLayout() {
        if (layout == null) {
            layout = new NexageAdAdapter(this, null);
        }
        return layout;
    }

    /** Reports a click on a plain (not rich-media) ad. */
    public void notifyClick() {
        ad.reportClick();
    }

    /** The layout mode of new web views: inline. */
    public static int getDefaultLayoutMode() {
        return 0;
    }

    /** The expanded web view, null while not expanded. */
    public static Object getExpandedView(NexageAdLayout l) {
        return l.expanded;
    }

    public static AbstractAd getAd(NexageAdLayout l) {
        return l.ad;
    }

    public static ExpandedWebView getWebView(NexageAdLayout l) {
        return l.webView;
    }

    /** Closes the expanded view. */
    public static void closeExpanded(NexageAdLayout l) {
        l.expanded = null;
        l.closing = false;
    }

    /** True while the ad shows expanded. */
    public static boolean isExpanded(NexageAdLayout l) {
        return l.expanded != null;
    }

    public static boolean isStarted(NexageAdLayout l) {
        return l.started;
    }

    public static void setStarted(NexageAdLayout l, boolean started) {
        l.started = started;
    }

    public static void setFinished(NexageAdLayout l, boolean finished) {
        l.finished = finished;
    }

    /** A URL that a rich-media page loads. */
    public static void handleRichMediaUrl(NexageAdLayout l, WebView view, String url) {
    }

    /** Expands the ad to the given height. */
    public static void expand(NexageAdLayout l, ExpandedWebView view, String operator, int height) {
        l.expanded = view;
        l.expandedHeight = height;
    }

    public static void setWebView(NexageAdLayout l, ExpandedWebView view) {
        l.webView = view;
    }

    /** BACK while expanded closes the expansion. */
    public static void handleBack(NexageAdLayout l) {
        closeExpanded(l);
    }

    public static boolean isClosing(NexageAdLayout l) {
        return l.closing;
    }

    public static boolean isDetached(NexageAdLayout l) {
        return l.detached;
    }

    public static void setDetached(NexageAdLayout l, boolean detached) {
        l.detached = detached;
    }

    /** Closes the expansion after the web view left the window. */
    public static void closeAfterDetach(NexageAdLayout l) {
        l.closing = true;
        l.post(() -> closeExpanded(l));
    }
}
