/*
 * Web view client that links page-load callbacks of an ad's web view to the state kept in
 * NexageAdLayout. For rich-media ads, loaded resources and finished pages are passed to the
 * layout's rich-media URL handler. A plain ad in expanded mode triggers one expand call at its
 * first page start. Every link navigation is taken away from the web view and opened through
 * AdController instead. The started and finished flags it sets on the layout track where the
 * current page load stands.
 */
package com.meldelix.gems;

import android.graphics.Bitmap;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nexage.android.internal.NexageAdLayout;

public class AdWebViewClient
    extends WebViewClient
{

    public AdWebViewClient(NexageAdLayout nexageadlayout)
    {
        super();
        adLayout = nexageadlayout;
    }

    @Override
    public void onLoadResource(WebView webview, String url)
    {
        NexageLog.verbose(NexageAdLayout.getAd(adLayout).getLogTag(), (new StringBuilder("Load resource: ")).append(url).toString());
        super.onLoadResource(webview, url);
        // Resource loads reach the rich-media handler only while expanded, whereas onPageFinished
        // calls the same handler whatever the expanded state.
        if(NexageAdLayout.isExpanded(adLayout) && NexageAdLayout.getAd(adLayout).isRichMedia())
            NexageAdLayout.handleRichMediaUrl(adLayout, webview, url);
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap bitmap)
    {
        // Only a non-rich-media ad in expanded mode that has not yet started expands here; the
        // started flag is set first, so later page starts do not expand again.
        if(NexageAdLayout.isExpanded(adLayout) && !NexageAdLayout.getAd(adLayout).isRichMedia() && !NexageAdLayout.isStarted(adLayout))
        {
            NexageAdLayout.setStarted(adLayout, true);
            NexageAdLayout.expand(adLayout, NexageAdLayout.getWebView(adLayout), NexageAdLayout.getAd(adLayout).getOperatorInfo(), webview.getHeight());
        }
        super.onPageStarted(webview, url, bitmap);
        // Marks the page as loading again; onPageFinished sets the flag back to true.
        NexageAdLayout.setFinished(adLayout, false);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        // Flushes the web view's cookies to storage before the URL is handed off.
        CookieSyncManager.getInstance().sync();
        if(!NexageAdLayout.getAd(adLayout).isRichMedia() && NexageAdLayout.getAd(adLayout).hasDelegateView())
            adLayout.notifyClick();
        AdController.openUrl(url, NexageAdLayout.getAd(adLayout).getLogTag());
        NexageLog.verbose(NexageAdLayout.getAd(adLayout).getLogTag(), (new StringBuilder("Launch Browser: ")).append(url).toString());
        // Returning true stops the web view from loading the URL itself, so every link leaves the
        // ad view.
        return true;
    }

    @Override
    public void onPageFinished(WebView webview, String url)
    {
        super.onPageFinished(webview, url);
        // Only a collapsed layout is attached to the ad's view, and only when that view exists; an
        // expanded layout is left where it is.
        if(!NexageAdLayout.isExpanded(adLayout))
        {
            AdView adview = NexageAdLayout.getAd(adLayout).getAdView();
            if(adview != null)
                adview.attachView(adLayout);
        }
        // Set after any attach and before the rich-media handler runs for the finished URL,
        // pairing with the false set in onPageStarted.
        NexageAdLayout.setFinished(adLayout, true);
        if(NexageAdLayout.getAd(adLayout).isRichMedia())
        {
            NexageLog.verbose(NexageAdLayout.getAd(adLayout).getLogTag(), (new StringBuilder("MM4RM: ")).append(url).toString());
            NexageAdLayout.handleRichMediaUrl(adLayout, webview, url);
        }
    }

    @Override
    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl)
    {
        NexageLog.error(NexageAdLayout.getAd(adLayout).getLogTag(), (new StringBuilder("WebView error: ")).append(description).append(" errorCode=").append(errorCode).append(" URL='").append(failingUrl).append("'").toString());
    }

    final NexageAdLayout adLayout;
}
