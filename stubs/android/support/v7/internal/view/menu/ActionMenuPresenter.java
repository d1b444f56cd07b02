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
    public MenuBuilder a;
    /** The menu view that the overflow popup needs to be attached. */
    public Object a_3;
    /** The id of the item whose submenu is open. */
    public int a_7;
    /** The overflow button, the popup's anchor. */
    public View a_14;

    private OverflowPopup overflowPopup;
    private PopupMenuDismissRunnable postedOpenRunnable;

    public static OverflowPopup a(ActionMenuPresenter presenter, OverflowPopup popup) {
        presenter.overflowPopup = popup;
        return popup;
    }

    public static PopupMenuDismissRunnable a(ActionMenuPresenter presenter,
            PopupMenuDismissRunnable runnable) {
        presenter.postedOpenRunnable = runnable;
        return runnable;
    }
}
