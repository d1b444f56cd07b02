/*
 * Stand-in for the old appcompat-v7 internal ActionMenuPresenter, which no registry serves: only
 * the members that the app's action-bar helpers (OverflowPopup, PopupMenuDismissRunnable,
 * ActionMenuCallback) use. Nothing in the app creates one.
 */
package android.support.v7.internal.view.menu;

import android.view.View;

import com.meldelix.gems.MenuBuilder;
import com.meldelix.gems.OverflowPopup;
import com.meldelix.gems.PopupMenuDismissRunnable;

public class ActionMenuPresenter {
    /** The menu that this presenter shows. */
    public MenuBuilder menu;
    /** The menu view that the overflow popup needs to be attached. */
    public Object menuView;
    /** The id of the item whose submenu is open. */
    public int openSubMenuId;
    /** The overflow button, the popup's anchor. */
    public View overflowButton;

    private OverflowPopup overflowPopup;
    private PopupMenuDismissRunnable postedOpenRunnable;

    public static OverflowPopup setOverflowPopup(ActionMenuPresenter presenter, OverflowPopup popup) {
        presenter.overflowPopup = popup;
        return popup;
    }

    public static PopupMenuDismissRunnable setPostedOpenRunnable(ActionMenuPresenter presenter,
            PopupMenuDismissRunnable runnable) {
        presenter.postedOpenRunnable = runnable;
        return runnable;
    }
}
