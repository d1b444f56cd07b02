/*
 * Shows a menu's overflow popup once posted. It first switches the menu mode. Then it records the
 * popup on the presenter, but only when the anchor view is attached and the popup shows. The
 * presenter's posted-open runnable is cleared in every case.
 */
package com.meldelix.gems;

import android.support.v7.internal.view.menu.ActionMenuPresenter;
import android.view.View;

public class PopupMenuDismissRunnable implements Runnable {
    final ActionMenuPresenter presenter;
    private OverflowPopup popupCallback;
    
    public PopupMenuDismissRunnable(ActionMenuPresenter presenter, OverflowPopup popup) {
        this.presenter = presenter;
        this.popupCallback = popup;
    }

    public void run() {
        presenter.menu.changeMenuMode();
        final View anchor = (View) presenter.menuView;
        // A null window token means the anchor is not attached to a window, and a popup cannot be
        // shown against it.
        if (anchor != null && anchor.getWindowToken() != null && popupCallback.tryShow()) {
            ActionMenuPresenter.setOverflowPopup(presenter, popupCallback);
        }
        ActionMenuPresenter.setPostedOpenRunnable(presenter, null);
    }
}
