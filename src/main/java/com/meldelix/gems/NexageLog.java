/*
 * Sends SDK messages to Android's log under the tag NexageSDK, with warn entries recorded at level
 * 2 and error at level 3. Every debug and info call, and the two-argument warn and error, pass
 * through formatMessage to gain method and thread-tag prefixes. One-argument verbose, warn and
 * error print the text as given. Because logDisabled starts null, gated output stays off until
 * something sets it to false, such as the thread that startLogFileCheck launches.
 */
package com.meldelix.gems;

import android.util.Log;

/**
 * warn and error always log and record an entry in RecentLog. verbose, debug and info log only
 * when logDisabled is non-null and false.
 */
public class NexageLog {

    /**
     * Tri-state: null and true both suppress gated output; only false lets it through.
     */
    public static Boolean logDisabled = null;
    public static boolean verboseEnabled = true;
    public static boolean debugEnabled = true;
    public static boolean infoSuppressed = false;
    
    
    public static void verbose(String msg) {
        if (logDisabled!=null && !logDisabled && verboseEnabled) Log.v("NexageSDK", msg);
    }

    public static void debug(String msg) {
        // Uses the same three-part gate as verbose.
        if (logDisabled!=null && !logDisabled && verboseEnabled) Log.d("NexageSDK", formatMessage(null, msg));
    }

    public static void info(String msg) {
        if (logDisabled!=null && !logDisabled) Log.i("NexageSDK", formatMessage(null, msg));
    }

    public static void warn(String msg) {
        Log.w("NexageSDK", msg);
        RecentLog.addEntry(2, msg);
    }

    public static void error(String msg) {
        Log.e("NexageSDK", msg);
        RecentLog.addEntry(3, msg);
    }

    
    public static void verbose(String method, String msg) {
        if (logDisabled!=null && !logDisabled && verboseEnabled) Log.v("NexageSDK", "[" + method + "] " + msg);
    }

    public static void startLogFileCheck() {
        // Runs the file check off the calling thread. A failure to start it is swallowed, leaving
        // logDisabled unchanged.
        try {
            LogFileCheckThread runnable = new LogFileCheckThread();
            runnable.start();
        } catch (Exception e) {
        }
    }

    public static void debug(String method, String msg) {
        if (logDisabled!=null && !logDisabled && verboseEnabled) Log.d("NexageSDK", formatMessage(method, msg));
    }

    public static void info(String method, String msg) {
        if (logDisabled!=null && !logDisabled) Log.i("NexageSDK", formatMessage(method, msg));
    }

    public static void warn(String method, String msg) {
        msg = formatMessage(method, msg);
        Log.w("NexageSDK", msg);
        RecentLog.addEntry(2, msg);
    }

    public static void error(String method, String msg) {
        msg = formatMessage(method, msg);
        Log.e("NexageSDK", msg);
        RecentLog.addEntry(3, msg);
    }

    public static void error(String method, String msg, Throwable t) {
        msg = formatMessage(method, msg);
        Log.e("NexageSDK", msg, t);
        RecentLog.addEntry(3, msg);
    }
    
    /**
     * Example: method "load", thread tag "T1" and msg "ok" give "[load] [T1] ok". With both null,
     * the text comes back unchanged. A non-null method also resets infoSuppressed to false.
     */
    private static String formatMessage(String method, String msg) {
        String threadTagStr = threadTag.get();
        if (method != null || threadTagStr != null) {
            StringBuilder sb = new StringBuilder();
            if (method != null) {
                sb.append("[").append(method);
                infoSuppressed = false;
                sb.append("] ");
            }
            if (threadTagStr != null) {
                sb.append("[").append(threadTagStr).append("] ");
            }
            sb.append(msg);
            msg = sb.toString();
        }
        return msg;
    }

    /**
     * Each thread sees only its own tag; setThreadTag and clearThreadTag affect the calling thread
     * alone.
     */
    private static ThreadLocal<String> threadTag = new ThreadLocal<String>();
    
    public static void setThreadTag(String tag) {
        threadTag.set(tag);
    }
    
    public static void clearThreadTag() {
        threadTag.set(null);
    }


    
}
