/*
 * Builds an AlertDialog from the fragment's arguments bundle, where the Builder stores the id,
 * title, message and button texts, so the content comes back with a recreated fragment.
 * onCreateDialog turns those entries into buttons and adds an OK button only when there is a title
 * and no button text. A button press is reported, with the dialog id and the button's text, to the
 * listener set in code and to the target fragment. A cancel goes only to the listener.
 */
package com.meldelix.wfframework.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meldelix.gems.BaseDialogFragment;
import com.meldelix.gems.BaseGemsFragment;
import com.meldelix.gems.DialogButtonListener;

/**
 * An alert with a title, a message and up to two buttons. A message alone, with no title, is a
 * progress note ("creating game...") that only code dismisses; a title and message alone get an
 * OK button. The pressed button goes to the button listener and to the fragment that showed it.
 */
public class WFNewAlertDialogFragment extends BaseDialogFragment
        implements DialogInterface.OnClickListener {
    /**
     * Set in code and not kept in the arguments, so a recreated fragment reports nothing to it
     * until it is set again.
     */
    private DialogButtonListener buttonListener;

    /** Builds an alert with the buttons given. */
    public static class Builder {
        private final Bundle args = new Bundle();

        /**
         * The context is not used; only the id is stored.
         */
        public Builder(Context context, int dialogId) {
            args.putInt("id", dialogId);
        }

        public Builder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        public Builder setMessage(String message) {
            args.putString("message", message);
            return this;
        }

        public Builder setPositiveButton(String text) {
            args.putString("positive", text);
            return this;
        }

        public Builder setNegativeButton(String text) {
            args.putString("negative", text);
            return this;
        }

        public WFNewAlertDialogFragment create() {
            WFNewAlertDialogFragment dialog = new WFNewAlertDialogFragment();
            dialog.setArguments(args);
            return dialog;
        }
    }

    /** A progress note: the message alone, not cancelable. */
    public static WFNewAlertDialogFragment createMessageDialog(Context context, int dialogId,
            String message) {
        WFNewAlertDialogFragment dialog = new Builder(context, dialogId).setMessage(message).create();
        // With no title, no buttons and cancel off, back and outside taps do nothing, and the
        // caller dismisses it by its id.
        dialog.setCancelable(false);
        return dialog;
    }

    public static WFNewAlertDialogFragment newInstance(Context context, int dialogId, String message) {
        return createMessageDialog(context, dialogId, message);
    }

    /** An alert with a title, a message and an OK button. */
    public static WFNewAlertDialogFragment createDialog(Context context, int dialogId, String title,
            String message) {
        return new Builder(context, dialogId).setTitle(title).setMessage(message).create();
    }

    public static WFNewAlertDialogFragment create(Context context, int dialogId, String title,
            String message) {
        return createDialog(context, dialogId, title, message);
    }

    public static WFNewAlertDialogFragment newInstance(Context context, int dialogId, String title,
            String message) {
        return createDialog(context, dialogId, title, message);
    }

    public void setButtonListener(DialogButtonListener listener) {
        buttonListener = listener;
    }

    @Override
    public int getDialogId() {
        // Read from the arguments, so it needs a fragment made by the Builder; a missing id reads
        // as 0.
        return getArguments().getInt("id");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"));
        String positive = args.getString("positive");
        // For example, a title and message alone get OK, a message alone gets no button, and a
        // title with only a negative text gets just that button.
        if (positive == null && args.getString("title") != null && args.getString("negative") == null) {
            positive = getActivity().getString(android.R.string.ok);
        }
        if (positive != null) {
            builder.setPositiveButton(positive, this);
        }
        if (args.getString("negative") != null) {
            builder.setNegativeButton(args.getString("negative"), this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog alert = (AlertDialog) dialog;
        // Both receivers get the text of the pressed button, such as the OK label in the device's
        // language.
        String text = alert.getButton(which).getText().toString();
        int id = getDialogId();
        if (buttonListener != null) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                buttonListener.onPositiveButtonClick(id, text);
            } else {
                buttonListener.onNegativeButtonClick(id, text);
            }
        }
        // The target fragment hears of every press, whether or not a listener is set.
        Fragment target = getTargetFragment();
        if (target instanceof BaseGemsFragment) {
            ((BaseGemsFragment) target).onDialogResult(id, text);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel reaches only the listener, never the target fragment.
        if (buttonListener != null) {
            buttonListener.onDialogCancel(getDialogId());
        }
    }
}
