/*
 * Stand-in for appcompat's internal ActionModeWrapper, the base of ActionModeWrapper: it keeps
 * the platform action mode that it wraps.
 */
package com.meldelix.gems;

import android.content.Context;
import android.view.ActionMode;

public class BaseActionModeWrapper {
    protected final Context context;
    protected final ActionMode actionMode;

    public BaseActionModeWrapper(Context context, ActionMode actionMode) {
        this.context = context;
        this.actionMode = actionMode;
    }
}
