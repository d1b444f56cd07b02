package com.meldelix.gems;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main looper. */
public final class UiThread {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThread() {
    }

    public static boolean isCallingOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    /** Runs now when called on the main thread, else posts. */
    public static void runOnUiThreadImmediate(Runnable runnable) {
        if (isCallingOnUiThread()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
