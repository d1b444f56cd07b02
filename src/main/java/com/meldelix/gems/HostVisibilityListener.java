/*
 * Forwards a support-library action provider visibility change to the host's listener, passing the
 * host and dropping the isVisible flag.
 */
package com.meldelix.gems;

import android.support.v4.view.ActionProvider.VisibilityListener;

class HostVisibilityListener implements VisibilityListener {
    final ActionProviderHost host;

    HostVisibilityListener(ActionProviderHost host) {
        this.host = host;
    }

    @Override
    public void onActionProviderVisibilityChanged(boolean isVisible) {
        host.visibilityListener.onVisibilityChanged(host);
    }
}
