/*
 * When run, closes the activity held by the layout's web view; the layout is fixed at
 * construction.
 */
package com.meldelix.gems;

import com.nexage.android.internal.OrmmaAdLayout;

public class OrmmaLayoutCleanupRunnable implements Runnable {
    final OrmmaAdLayout layout;
    
    public OrmmaLayoutCleanupRunnable(OrmmaAdLayout layout) {
        this.layout = layout;
    }
    
    public void run() {
        OrmmaAdLayout.getWebView(layout).activity.close();
    }
}
