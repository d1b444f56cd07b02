package com.meldelix.sdk.mobileads.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Hands URLs to the device's other apps. */
public final class IntentHelper {
    private IntentHelper() {
    }

    /**
     * Opens the URL in the browser. Throws ActivityNotFoundException when no app can show it.
     */
    public static void launchBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
