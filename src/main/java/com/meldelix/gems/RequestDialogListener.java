package com.meldelix.gems;

/** The result of one request sent without a dialog. */
public interface RequestDialogListener {
    void onSuccess();

    void onCancel();

    void onError();
}
