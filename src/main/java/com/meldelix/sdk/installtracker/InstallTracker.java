package com.meldelix.sdk.installtracker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's install tracker: it notes the milestones of an install (the first-time experience
 * finished) for install attribution. Its server is not reached in this build: each milestone is
 * kept in the app's preferences ({@code install_tracker}), the first time it is reached, with its
 * app, user, network and time.
 */
public class InstallTracker {
    private static InstallTracker instance;
    private final Context context;

    private InstallTracker(Context context) {
        this.context = context;
    }

    public static synchronized InstallTracker getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new InstallTracker(app);
        }
        return instance;
    }

    /** The user finished the first-time experience; the user id and network say who. */
    public void ftueComplete(String appId, String userId, String snType) {
        SharedPreferences milestones = context.getSharedPreferences("install_tracker", Context.MODE_PRIVATE);
        if (!milestones.contains("ftue_complete")) {
            milestones.edit().putString("ftue_complete",
                    appId + "," + userId + "," + snType + "," + System.currentTimeMillis()).apply();
        }
    }
}
