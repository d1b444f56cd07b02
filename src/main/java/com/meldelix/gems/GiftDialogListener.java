package com.meldelix.gems;

import android.os.Bundle;

/** The result of a request dialog: its values (the request and its recipients), or none. */
public interface GiftDialogListener {
    void onSuccess(Bundle values);

    void onCancel();

    void onError();

    void onDecline();
}
