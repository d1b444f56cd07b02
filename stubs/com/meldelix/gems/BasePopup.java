/*
 * Stand-in for appcompat's internal MenuPopupHelper, the base of OverflowPopup: a popup window
 * anchored to a view, whose dismissal calls onDismiss().
 */
package com.meldelix.gems;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopup implements PopupWindow.OnDismissListener {
    private final PopupWindow popup;
    private View anchor;

    public BasePopup(Context context, MenuBuilder menu, View anchor, boolean overflowOnly) {
        this.popup = new PopupWindow(context);
        this.anchor = anchor;
        popup.setOnDismissListener(this);
    }

    public void setAnchorView(View anchor) {
        this.anchor = anchor;
    }

    /** Shows the popup under its anchor; false when there is no anchor to show it at. */
    public boolean tryShow() {
        if (anchor == null) {
            return false;
        }
        popup.showAsDropDown(anchor);
        return true;
    }

    @Override
    public void onDismiss() {
    }
}
