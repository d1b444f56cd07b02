/*
 * Runnable posted by ExpandedWebView on detach; when run, it tells NexageAdLayout to finish
 * closing for the layout that owns that web view.
 */
package com.meldelix.gems;

import com.nexage.android.internal.NexageAdLayout;

class ExpandedWebViewCloseRunnable implements Runnable {
    final ExpandedWebView webView;

    ExpandedWebViewCloseRunnable(ExpandedWebView expandedwebview) {
        webView = expandedwebview;
    }

    @Override
    public void run() {
        NexageAdLayout.closeAfterDetach(webView.adLayout);
    }
}
