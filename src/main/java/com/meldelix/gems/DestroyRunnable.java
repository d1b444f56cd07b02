/*
 * Destroys the layout's web view, then clears the layout's reference to it;
 * AdLayoutHolder.onRemoved runs it on the UI thread.
 */
package com.meldelix.gems;

import com.nexage.android.internal.OrmmaAdLayout;

class DestroyRunnable implements Runnable {
    final AdLayoutHolder owner;
    
    DestroyRunnable(AdLayoutHolder owner) {
        this.owner = owner;
    }
    
    public void run() {
        OrmmaAdLayout.getWebView(owner.layout).destroy();
        OrmmaAdLayout.setWebView(owner.layout, null);
    }
}
