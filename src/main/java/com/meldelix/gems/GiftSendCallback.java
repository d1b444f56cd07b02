/*
 * Wraps the caller's GiftDialogListener for sendGift. On success and on decline it logs a gifting
 * event whose value is the recipient count, then forwards; cancel and error are only forwarded.
 */
package com.meldelix.gems;

import android.os.Bundle;

import java.util.List;

class GiftSendCallback implements GiftDialogListener {
    final GiftRequestManager owner;
    final GiftDialogListener callback;
    final List gifts;

    GiftSendCallback(GiftRequestManager owner, GiftDialogListener callback, List gifts) {
        this.owner = owner;
        this.callback = callback;
        this.gifts = gifts;
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }


    @Override
    public void onSuccess(Bundle response) {
        // The recipient list size is sent as a string, so three recipients log "3".
        Analytics.getTracker().logEvent("flows",
                "gifting",
                "fb_mfs",
                "send", null, String.valueOf(gifts.size()), null);

        if (callback != null) {
            callback.onSuccess(response);
        }
    }


    @Override
    public void onError() {
        // Every outcome checks for a null listener, so sendGift may be given none.
        if (this.callback != null) {
            this.callback.onError();
        }
    }


    @Override
    public void onDecline() {
        Analytics.getTracker().logEvent("flows",
                "gifting",
                "fb_mfs",
                "decline", null, String.valueOf(gifts.size()), null);

        if (callback != null) {
            callback.onDecline();
        }
    }


}
