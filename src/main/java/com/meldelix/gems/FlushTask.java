package com.meldelix.gems;

import android.content.Context;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. It only builds the parameters; the upload waits for the TPID callback.
 */
final class FlushTask extends TimerTask {
    final Context context;

    FlushTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {

        ReportSender.prepareReport(context);
    } // end run
}
