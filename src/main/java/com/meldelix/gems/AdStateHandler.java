package com.meldelix.gems;

import android.os.Handler;

/** The app's Handler for rich-media ad states: 1 expanded, 2 closed. */
public class AdStateHandler {
    private static Handler handler;

    public static Handler getHandler() {
        return handler;
    }

    public static void setHandler(Handler handler) {
        AdStateHandler.handler = handler;
    }
}
