/*
 * Wraps an ad layout as an AdLayout: the layout itself is the view that is shown, and removal
 * schedules the destruction of its web view on the UI thread of the web view's activity.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.view.View;

import com.nexage.android.internal.OrmmaAdLayout;

public class AdLayoutHolder extends AdLayout {
    final OrmmaAdLayout layout;
    
    private AdLayoutHolder(OrmmaAdLayout layout) { this.layout = layout; }
    
    public AdLayoutHolder(OrmmaAdLayout layout, OrmmaListener ormmaListener) {
        this(layout);
    }
    
    @Override
    public View getView() { return layout; }
    
    @Override
    public void onRemoved() {
        ((Activity)OrmmaAdLayout.getWebView(layout).getContext()).runOnUiThread(new DestroyRunnable(this));
    }
}
