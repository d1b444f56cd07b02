/*
 * Handles every answer to the connection-error dialog that SpinErrorCallback shows, and each
 * handler does the same thing. It calls GemsBlitz.setLoadingVisibleFor with the blitz and
 * showError of the SpinLoadRunnable behind that callback, which is the same step
 * SpinErrorCallback.onComplete takes. So whether the user presses a button or cancels, the flow
 * goes on as if the send had succeeded. Dialog ids and button texts are ignored.
 */
package com.meldelix.gems;

import com.meldelix.gems.blitz.GemsBlitz;

class AlertDialogClickListener implements DialogButtonListener {
    /**
     * Gives access to the parent SpinLoadRunnable and, through it, to the blitz and its showError
     * flag.
     */
    final SpinErrorCallback errorCallback;

    AlertDialogClickListener(SpinErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }
    
    @Override
    public void onPositiveButtonClick(int dialogId, String buttonText) {
//      Show Loading Layer
        GemsBlitz.setLoadingVisibleFor(errorCallback.parentTask.blitz, errorCallback.parentTask.showError);
    }

    @Override
    public void onNegativeButtonClick(int dialogId, String buttonText) {
//      Show Loading Layer
        GemsBlitz.setLoadingVisibleFor(errorCallback.parentTask.blitz, errorCallback.parentTask.showError);
    }

    @Override
    public void onNeutralButtonClick(int dialogId, String buttonText) {
//      Show Loading Layer
        GemsBlitz.setLoadingVisibleFor(errorCallback.parentTask.blitz, errorCallback.parentTask.showError);
    }

    @Override
    public void onDialogCancel(int dialogId) {
//      Show Loading Layer
        GemsBlitz.setLoadingVisibleFor(errorCallback.parentTask.blitz, errorCallback.parentTask.showError);
    }
}
