package com.meldelix.gems;

import android.support.v4.app.DialogFragment;

/** A dialog of the app; it is shown under the tag "dialog" + its id, so it shows only once. */
public abstract class BaseDialogFragment extends DialogFragment {
    public abstract int getDialogId();

    /** Dismisses the dialog, also after its activity has saved its state. */
    public void dismissAllowingStateLoss() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
