/*
 * Dismisses whichever dialog was clicked. The process is killed only when that dialog is the
 * blitz's alert dialog.
 */
package com.meldelix.gems;

import android.content.DialogInterface;

import com.meldelix.gems.blitz.GemsBlitz;

public class QuitDialogClickListener implements DialogInterface.OnClickListener {

    GemsBlitz blitz;
    
    @Override
    public void onClick(DialogInterface pDialog, int pWhich) {
        pDialog.dismiss();
        if (pDialog == GemsBlitz.getAlertDialog(blitz)) {
            AppLifecycleState.killProcess();
        }
    }
}
