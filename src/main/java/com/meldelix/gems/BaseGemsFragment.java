package com.meldelix.gems;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * A screen's fragment: reaches its host activity, its strings, and shows its dialogs, whose
 * buttons come back to {@link #onDialogResult}.
 */
public class BaseGemsFragment extends Fragment {
    /** The host activity, or null while detached or hosted by an activity of another kind. */
    public GemsHost getHostActivity() {
        return getActivity() instanceof GemsHost ? (GemsHost) getActivity() : null;
    }

    protected GemsHost getProfileHost() {
        return getHostActivity();
    }

    public Context getHostContext() {
        return getActivity();
    }

    public FragmentActivity getBaseActivity() {
        return getActivity();
    }

    public Context getActivityContext() {
        return getHostContext();
    }

    public String getResourceString(int resId) {
        return getHostContext() == null ? "" : getHostContext().getString(resId);
    }

    public String getStringById(int resId) {
        return getResourceString(resId);
    }

    public String formatResourceString(int resId, Object[] args) {
        return getHostContext() == null ? "" : getHostContext().getString(resId, args);
    }

    /** Shows the dialog, replacing one shown under the same id; its buttons report to this fragment. */
    public void showDialog(DialogFragment dialog) {
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }
        String tag = dialogTag(dialog);
        Fragment old = manager.findFragmentByTag(tag);
        if (old instanceof DialogFragment) {
            ((DialogFragment) old).dismiss();
        }
        dialog.setTargetFragment(this, 0);
        manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    /** Dismisses the dialog shown under this screen id, e.g. a "creating game" dialog once it is done. */
    public void dismissDialog(int screenId) {
        FragmentManager manager = getFragmentManager();
        Fragment dialog = manager == null ? null : manager.findFragmentByTag("dialog" + screenId);
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismiss();
        }
    }

    /** A button of a dialog this fragment showed was pressed. */
    public void onDialogResult(int screenId, String buttonClicked) {
    }

    private static String dialogTag(DialogFragment dialog) {
        return "dialog" + (dialog instanceof BaseDialogFragment ? ((BaseDialogFragment) dialog).getDialogId() : 0);
    }
}
