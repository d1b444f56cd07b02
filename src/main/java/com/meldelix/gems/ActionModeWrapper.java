/*
 * Passes a context and an Android ActionMode straight to the BaseActionModeWrapper constructor,
 * adding nothing else.
 */
package com.meldelix.gems;

import android.content.Context;
import android.view.ActionMode;

public class ActionModeWrapper extends BaseActionModeWrapper {

    public ActionModeWrapper(Context context, ActionMode actionMode) {
        super(context, actionMode);
    }

}
