/*
 * Logs the throwable with its class name as the tag and its message as the text, then passes it to
 * ErrorReporter.report.
 */
package com.meldelix.gems;

import com.meldelix.core.util.Log;

public final class ExceptionReporter implements Runnable {
    final Throwable error;

    public ExceptionReporter(Throwable error) {
        this.error = error;
    }
    
    public void run() {
        String tag = error.getClass().getName();
        Log.e(tag, error.getMessage(), error);
        ErrorReporter.report(error);
    }
}
