/*
 * Builds a two-button dialog on the given activity. Only the positive button does work: it sends a
 * view intent for a market URI built from the running package name. The negative button passes a
 * null listener, so it just closes the dialog.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.meldelix.gems.googleplay.R;

/** Asks the player to rate the game; the rate button opens the game's page in the store. */
public final class RateMeHelper {
    private RateMeHelper() {
    }

    public static void showRateMePopup(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_me_title)
                .setMessage(R.string.rate_me_message)
                .setPositiveButton(R.string.rate_me_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package name is read from the activity at click time, so the link
                        // follows whichever package is installed.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.rate_me_later, null)
                .show();
    }
}
