package com.meldelix.gems;

import android.view.View;

import com.nexage.android.NexageActivity;

public class CloseImageClickListener implements View.OnClickListener {
    final NexageActivity activity;
    public CloseImageClickListener(NexageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NexageLog.debug("NexageActivity","Close Image button clicked!");
        // Logs the click, then hands all further handling to the activity's close().
        activity.close();
    }
}
