package com.meldelix.gems;

import com.meldelix.core.util.Log;

/** Reports errors that the app gets past. There is no crash-report service: they go to the log. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        Log.e("ErrorReporter", String.valueOf(error), error);
    }
}
