// Stand-in for the Nexage SDK's MraidAdLayout: shows an MRAID HTML ad in a web view; when the page
// has loaded, the app's MraidLayoutListener attaches it. The static accessors are the ones the
// app's code calls.
package com.nexage.android.internal;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.meldelix.gems.AbstractAd;
import com.meldelix.gems.AdLayout;
import com.meldelix.gems.MraidAdLayoutView;
import com.meldelix.gems.MraidLayoutListener;

public class MraidAdLayout extends FrameLayout {
    private final AbstractAd ad;
    private final MraidLayoutListener listener;
    private WebView webView;
    private AdLayout layout;

    public MraidAdLayout(AbstractAd ad, Activity activity) {
        super(activity);
        this.ad = ad;
        listener = new MraidLayoutListener(this);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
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
            layout = new MraidAdLayoutView(this, listener);
        }
        return layout;
    }

    public static WebView getWebView(MraidAdLayout l) {
        return l.webView;
    }

    public static void setWebView(MraidAdLayout l, WebView view) {
        l.webView = view;
    }

    public static AbstractAd getAd(MraidAdLayout l) {
        return l.ad;
    }
}
