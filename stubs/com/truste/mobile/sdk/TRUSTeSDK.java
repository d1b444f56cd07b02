// Stand-in for the TRUSTe SDK: answers the TPID that the TPID service made, or null before that.
package com.truste.mobile.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * getTPID only reads the TPID stored per app id: null until one exists.
 */
public class TRUSTeSDK {
    private final Context context;
    private final AppInfo info;

    public TRUSTeSDK(Context context, AppInfo info) {
        this.context = context;
        this.info = info;
    }

    public String getTPID() {
        return tpid(context, info.appId, false);
    }

    static synchronized String tpid(Context context, String appId, boolean create) {
        SharedPreferences prefs = context.getSharedPreferences("truste_standin", Context.MODE_PRIVATE);
        String tpid = prefs.getString(appId, null);
        if (tpid == null && create) {
            tpid = UUID.randomUUID().toString();
            prefs.edit().putString(appId, tpid).commit();
        }
        return tpid;
    }
}
