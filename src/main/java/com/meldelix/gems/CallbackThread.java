package com.meldelix.gems;

/** Where a server command's callback runs; the command itself always runs on a worker thread. */
public enum CallbackThread {
    /** On the worker thread that ran the command. */
    BackgroundThread,
    /** On the main thread. */
    BackgroundThreadCallbackToUI
}
