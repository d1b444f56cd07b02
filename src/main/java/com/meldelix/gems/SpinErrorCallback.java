/*
 * Receives the result of sending pending spin messages for a SpinLoadRunnable. On success it goes
 * on with setLoadingVisibleFor and the task's showError. On error it shows an internet-connection
 * alert under the GameFragment_Error screen id, and AlertDialogClickListener takes the same step
 * once the user answers. The error type and message are not shown.
 */
package com.meldelix.gems;

import com.meldelix.gems.blitz.GemsBlitz;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class SpinErrorCallback implements CompletionCallback<Object> {
    final SpinLoadRunnable parentTask;

    SpinErrorCallback(SpinLoadRunnable parentTask) {
        this.parentTask = parentTask;
    }
    
    public void onError(DataError dataError, String message) {
        WFNewAlertDialogFragment dialogFragment = WFNewAlertDialogFragment.create(parentTask.blitz,
                ScreenId.GameFragment_Error.ordinal(),
                parentTask.blitz.getResources().getString(R.string.error_message_internet_connection_check_title),
                parentTask.blitz.getResources().getString(R.string.error_message_internet_connection_check_message));
        dialogFragment.setButtonListener(new AlertDialogClickListener(this));
        parentTask.blitz.showDialogFragment(dialogFragment);
    }

    public void onComplete(Object data) {
        GemsBlitz.setLoadingVisibleFor(parentTask.blitz, parentTask.showError);
    }

}
