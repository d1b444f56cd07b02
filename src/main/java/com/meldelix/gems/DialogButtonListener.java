package com.meldelix.gems;

/** Told which button of an alert dialog was pressed, with the dialog's id and the button's text. */
public interface DialogButtonListener {
    void onPositiveButtonClick(int dialogId, String buttonText);

    void onNegativeButtonClick(int dialogId, String buttonText);

    void onNeutralButtonClick(int dialogId, String buttonText);

    void onDialogCancel(int dialogId);
}
