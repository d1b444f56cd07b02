/*
 * Web view for the layout's expanded ad that reports the back key and its own removal from the
 * window to the layout. On detach it marks the layout detached under the layout's lock, then posts
 * the close to the layout's queue instead of closing inline. The activity and layoutMode fields
 * are public for other code to set and read.
 */
package com.meldelix.gems;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.nexage.android.NexageActivity;
import com.nexage.android.internal.NexageAdLayout;

public class ExpandedWebView extends WebView {

    public ExpandedWebView(NexageAdLayout nexageadlayout, Context context) {
        super(context);
        adLayout = nexageadlayout;
        layoutMode = NexageAdLayout.getDefaultLayoutMode();
        clearCache(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is forwarded only while the layout has an expanded view; the key still goes to the
        // default WebView handling afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK && NexageAdLayout.getExpandedView(adLayout) != null) {
            NexageLog.verbose(NexageAdLayout.getAd(adLayout).getLogTag(), "BACK key closes MM4RM");
            NexageAdLayout.handleBack(adLayout);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Exceptions from the superclass detach are logged and swallowed, so the layout state
        // below is still updated.
        try {
            super.onDetachedFromWindow();
        } catch(Exception exception) {
            NexageLog.info("onDetachedFromWindow exception caught");
        }
        synchronized(adLayout) {
            // Nothing is posted if the layout is already closing or has no expanded view, so a
            // close in progress is not repeated.
            if(NexageAdLayout.isClosing(adLayout) || NexageAdLayout.getExpandedView(adLayout) == null) return;
            if(!NexageAdLayout.isDetached(adLayout)) {
                NexageAdLayout.setDetached(adLayout, true);
                NexageLog.verbose(NexageAdLayout.getAd(adLayout).getLogTag(), "BACK Key");
            }
        }
        // The close runs later through the layout's message queue, outside this detach callback
        // and after the lock is released.
        adLayout.post(new ExpandedWebViewCloseRunnable(this));
    }

    public int layoutMode;
    public NexageActivity activity;
    final NexageAdLayout adLayout;
}
