/*
 * Stand-in for appcompat's MenuPresenter.Callback, under the name ActionMenuCallback implements.
 */
package com.meldelix.gems;

public interface MenuPresenterCallback {
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuBuilder subMenu);
}
