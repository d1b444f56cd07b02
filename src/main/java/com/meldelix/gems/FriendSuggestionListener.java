/*
 * Handles the outcome of the spin-request dialog opened by FriendSuggestionTask. On success it
 * records each chosen recipient id with the current time in the recentlyAskedFbIds preferences,
 * which SpinGiftManager reads to keep those friends out of suggestions, and logs how many were
 * asked. Error and decline log the same decline event, and cancel does nothing.
 */
package com.meldelix.gems;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

class FriendSuggestionListener implements GiftDialogListener {

    final FriendSuggestionTask owner;

    FriendSuggestionListener(FriendSuggestionTask owner) {
        this.owner = owner;
    }


    @Override
    public void onSuccess(Bundle values) {
        long now = System.currentTimeMillis();
        int requestedCount = 0;
        if (values != null) {
            // save the recipient friend ids so we won't suggest them for a week
            Context context = AppHolder.get().getApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences("recentlyAskedFbIds", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            // Recipients arrive as bundle entries whose keys begin with "to"; other keys are
            // skipped. Empty ids and the string "-1" are neither stored nor counted.
            for (String key : values.keySet()) {
                if (key.startsWith("to")) {
                    try {
                        String fbId = values.getString(key);
                        boolean isFbId = !TextUtils.isEmpty(fbId);
                        if (isFbId && !fbId.equals(String.valueOf(-1))) {
                            requestedCount++;
                            edit.putLong(fbId, now);
                        }
                    }
                    catch (NumberFormatException e) {
                        // ignore
                    }
                }
            }
            // The analytics calls below run whether or not values was null; with null values the
            // count stays 0 and both events report "0".
            edit.commit();
        }
        Analytics.getInstance().logEvent("flows", "gifting", "fb_mfs", "send", null, String.valueOf(requestedCount), null);
        Analytics.getInstance().logEvent("session_stats", "gifting", "spins", "request", null, String.valueOf(requestedCount), null);
    }


    @Override
    public void onCancel() {

    }


    @Override
    public void onError() {
        Analytics.getInstance().logEvent("flows", "gifting", "fb_mfs", "decline", null, "1", null);
    }


    @Override
    public void onDecline() {
        Analytics.getInstance().logEvent("flows", "gifting", "fb_mfs", "decline", null, "1", null);
    }
}
