/*
 * Stand-in for appcompat's internal MenuBuilder, under the name the app's action-bar helpers use:
 * the members they call. Nothing in the app creates a menu.
 */
package com.meldelix.gems;

public class MenuBuilder {
    private MenuPresenterCallback callback;

    public void setCallback(MenuPresenterCallback callback) {
        this.callback = callback;
    }

    public void close() {
        close(true);
    }

    public void close(boolean allMenusAreClosing) {
        if (callback != null) {
            callback.onCloseMenu(this, allMenusAreClosing);
        }
    }

    /** Changes the menu's mode (action bar or overflow); the stand-in has no items to move. */
    public void changeMenuMode() {
    }
}
