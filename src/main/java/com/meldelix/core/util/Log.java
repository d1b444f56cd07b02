package com.meldelix.core.util;

import android.content.Context;

/**
 * The app's log: hands each line on to android.util.Log. Debug and verbose lines are written only
 * after {@link #init(Context, boolean)} turned them on.
 */
public final class Log {
    private static boolean debugEnabled;

    private Log() {
    }

    public static void init(Context context, boolean debug) {
        debugEnabled = debug;
    }

    public static void v(String tag, String msg) {
        if (debugEnabled) {
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (debugEnabled) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, String.valueOf(msg), t);
    }
}
