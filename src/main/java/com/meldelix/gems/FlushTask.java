package com.meldelix.gems;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on the Timer thread. It only builds the parameters; the upload waits for the TPID callback.
 */
final class FlushTask extends TimerTask {
    final Context context;
    final Timer timer;

    FlushTask(Context context, Timer timer) {
        this.context = context;
        this.timer = timer;
    }

    @Override
    public void run() {

        ReportSender.prepareReport(context);
        // This was the timer's only task; cancelling it lets its thread end.
        timer.cancel();
    } // end run
}
