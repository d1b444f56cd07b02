/*
 * Stand-in for appcompat's internal MenuItemImpl as HostVisibilityListener sees it: a menu item
 * whose listener hears when its action provider's visibility changes.
 */
package com.meldelix.gems;

public class ActionProviderHost {
    public interface VisibilityListener {
        void onVisibilityChanged(ActionProviderHost host);
    }

    public VisibilityListener visibilityListener;
}
