package com.meldelix.gems;

import com.nexage.android.internal.OrmmaAdLayout;

/**
 * Holds only the layout. All work goes through the layout at run time.
 */
public class AdLayoutRunnable2 implements Runnable {
    final OrmmaAdLayout layout;
    
    public AdLayoutRunnable2(OrmmaAdLayout layout) {
        this.layout = layout;
    }
    
    public void run() {
        OrmmaAdLayout.getWebView(layout).activity.close();
    }
}
