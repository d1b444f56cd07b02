/*
 * A web view for ad content that ties back-key presses and detachment from the window to its
 * layout's expanded state. A back press while an expanded view exists closes that view. Detaching
 * while the layout is expanded and not closing marks it detached and posts a DetachRunnable, which
 * asks the layout to finish closing. Exceptions from the base detach are logged and ignored.
 */
package com.meldelix.gems;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.nexage.android.NexageActivity;
import com.nexage.android.internal.OrmmaAdLayout;

public class AdWebView
    extends WebView
{
    public int flags;

    protected AdWebView()
    {
        super(null);
    }

    public AdWebView(OrmmaAdLayout layout, Context context)
    {
        super(context);
        adLayout = layout;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The event still reaches WebView afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(OrmmaAdLayout.getExpandedView(adLayout) != null){
                NexageLog.verbose(OrmmaAdLayout.getAd(adLayout).getLogTag(), "BACK key closes MM4RM");
                OrmmaAdLayout.closeExpanded(adLayout);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onDetachedFromWindow()
    {
        try{
            super.onDetachedFromWindow();
        }catch(Exception exception){
            NexageLog.info("onDetachedFromWindow exception caught");
        }
        // Locks on the layout so that the closing, expanded and detached checks and the setting of
        // the flag happen as one step.
        synchronized(adLayout){
            if((!OrmmaAdLayout.isClosing(adLayout)) && (OrmmaAdLayout.getExpandedView(adLayout) != null)){
                if(!OrmmaAdLayout.isDetached(adLayout)){
                    OrmmaAdLayout.setDetached(adLayout, true);
                    NexageLog.verbose(OrmmaAdLayout.getAd(adLayout).getLogTag(), "BACK Key");
                }
            }else{
                // Nothing is posted when the layout is already closing or has no expanded view.
                return;
            }
        }
        adLayout.post(new DetachRunnable(this));
    }

    public NexageActivity activity;
    OrmmaAdLayout adLayout;
}
