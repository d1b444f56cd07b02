/*
 * Callback bound to one ActionMenuPresenter that reacts to menu events: closing a submenu closes
 * its parent menu, and opening a submenu records the id of the item that opened it on the
 * presenter.
 */
package com.meldelix.gems;

import android.support.v7.internal.view.menu.ActionMenuPresenter;

public class ActionMenuCallback implements MenuPresenterCallback {
  final ActionMenuPresenter presenter;

  private ActionMenuCallback(ActionMenuPresenter presenter) {
    this.presenter = presenter;
  }

  public ActionMenuCallback(ActionMenuPresenter presenter, PresenterAccessMarker marker) {
    this(presenter);
  }

  @Override
  public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
    // Closing a submenu also closes its parent menu
    if (menu instanceof SubMenuBuilder) {
      ((SubMenuBuilder) menu).getParentMenu().close(false);
    }
  }

  @Override
  public boolean onOpenSubMenu(MenuBuilder subMenu) {
    // A null submenu leaves openSubMenuId unchanged, and the cast requires every non-null submenu
    // to be a SubMenuBuilder.
    if (subMenu != null) {
      presenter.openSubMenuId = ((SubMenuBuilder) subMenu).getItem().getItemId();
    }
    return false;
  }
}
