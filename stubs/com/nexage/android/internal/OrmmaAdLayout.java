// Stand-in for the Nexage SDK's OrmmaAdLayout: shows a rich-media (ORMMA) HTML ad in the app's
// AdWebView. The page's "ormma" object (expand, close, open) and its link taps reach the app's
// OrmmaListener; a tapped link opens in the browser. The static accessors are the ones the app's
// code calls.
package com.nexage.android.internal;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.meldelix.gems.AbstractAd;
import com.meldelix.gems.AdController;
import com.meldelix.gems.AdLayout;
import com.meldelix.gems.AdLayoutHolder;
import com.meldelix.gems.AdWebView;
import com.meldelix.gems.OrmmaListener;

public class OrmmaAdLayout extends FrameLayout {
    private static boolean expandedAny;
    private final AbstractAd ad;
    private final OrmmaListener listener;
    private AdWebView webView;
    private boolean expanded;
    private boolean closing;
    private boolean detached;
    private AdLayout layout;
    /** Set once a billable event was counted, so later taps add no click. */
    public boolean billableCounted;

    public OrmmaAdLayout(AbstractAd ad, Activity activity) {
        super(activity);
        this.ad = ad;
        listener = new OrmmaListener(this);
        webView = new AdWebView(this, activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(), "ormma");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                listener.onClick();
                listener.onUrlCalled(url);
                AdController.openUrl(url, ad.getLogTag());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onFinishedLoading();
            }
        });
        webView.loadDataWithBaseURL(null, ad.getHtml(), "text/html", "UTF-8", null);
        addView(webView);
    }

    public AdLayout getLayout() {
        if (layout == null) {
            layout = new AdLayoutHolder(this, listener);
        }
        return layout;
    }

    /** The page's "ormma" object. */
    public class Bridge {
        @JavascriptInterface
        public void expand() {
            expanded = true;
            listener.onExpanded();
        }

        @JavascriptInterface
        public void close() {
            if (expanded) {
                expanded = false;
                listener.onClosed();
            }
        }

        @JavascriptInterface
        public void open(String url) {
            listener.onOpenScreen();
            AdController.openUrl(url, ad.getLogTag());
        }

        @JavascriptInterface
        public void billable() {
            listener.onBillableEvent();
            billableCounted = true;
        }
    }

    /** Non-null while expanded. */
    public static Object getExpandedView(OrmmaAdLayout l) {
        return l.expanded ? l.webView : null;
    }

    public static AbstractAd getAd(OrmmaAdLayout l) {
        return l.ad;
    }

    public static AdWebView getWebView(OrmmaAdLayout l) {
        return l.webView;
    }

    public static void setWebView(OrmmaAdLayout l, AdWebView view) {
        l.webView = view;
    }

    /** Closes the expanded ad. */
    public static void closeExpanded(OrmmaAdLayout l) {
        if (l.expanded) {
            l.expanded = false;
            l.listener.onClosed();
        }
    }

    public static boolean isClosing(OrmmaAdLayout l) {
        return l.closing;
    }

    public static boolean isDetached(OrmmaAdLayout l) {
        return l.detached;
    }

    public static void setDetached(OrmmaAdLayout l, boolean detached) {
        l.detached = detached;
    }

    /** Closes the expansion after the web view left the window. */
    public static void closeAfterDetach(OrmmaAdLayout l) {
        l.closing = true;
        closeExpanded(l);
        l.closing = false;
    }

    /** Whether any ORMMA ad shows expanded. */
    public static void setAnyExpanded(boolean expanded) {
        expandedAny = expanded;
    }
}
