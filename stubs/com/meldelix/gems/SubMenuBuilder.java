/*
 * Stand-in for appcompat's internal SubMenuBuilder: a menu opened from an item of its parent.
 */
package com.meldelix.gems;

import android.view.MenuItem;

public class SubMenuBuilder extends MenuBuilder {
    private final MenuBuilder parentMenu;
    private final MenuItem item;

    public SubMenuBuilder(MenuBuilder parentMenu, MenuItem item) {
        this.parentMenu = parentMenu;
        this.item = item;
    }

    public MenuBuilder getParentMenu() {
        return parentMenu;
    }

    public MenuItem getItem() {
        return item;
    }
}
