/*
 * Acts as the base type for every ad controller and holds static device state shared by all of
 * them: context, userAgent, screen density and screen edge lengths. The static helpers read
 * context, so it must be assigned before getNetworkType, getNetworkOperator or openUrl runs.
 * getNetworkOperator builds an AdEnvironment on first use and returns its cached operator string
 * from then on.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

public abstract class AdController {

    // Information about the hosting environment
    private static AdEnvironment operatorInfo;
    public static volatile String userAgent;
    public static Context context;
    public static float density;
    public static int screenLongEdge;
    public static int screenShortEdge;

    public abstract boolean isReady();

    public abstract boolean isLoading();

    public abstract boolean loadAd(AbstractAd ad);
    public void reset() {}

    public abstract void pause();

    public abstract Activity getActivity();

    public abstract void setAdListener(AbstractAd abstractAd);

    public abstract void onAdShown();

    public abstract String getPlacementId();

    public abstract PendingInterstitial getAdDelegate();

    public abstract View getView();

    // 0 for wifi, 1 otherwise
    public static int getNetworkType() {
        int type = 1;
        
        try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (info != null) {
                    NetworkInfo.State state = info.getState();
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        type = 0;
                    }
                }
            }
        } catch (Exception ex) {
            NexageLog.warn("Couldn't detect network type (wifi/mobile)");
            ex.printStackTrace();
        }
        return type;
    }

    public static String getNetworkOperator() {
        return getOperatorInfo().networkOperator;
    }

    /**
     * Creates one AdEnvironment on first call and keeps it, so the operator is read from
     * TelephonyManager once and later network changes are not seen. The constructor needs context
     * to be set.
     */
    private static AdEnvironment getOperatorInfo() {
        if (operatorInfo == null) {
            operatorInfo = new AdEnvironment();
        }
        return operatorInfo;
    }

    /**
     * A null url is ignored. NEW_TASK is added because context need not be an Activity. A launch
     * failure is only logged, with requestMethod as the tag.
     */
    public static void openUrl(String url, String requestMethod) {
        if (url != null) {
            Intent launchIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(launchIntent);
            } catch (Exception e) {
                NexageLog.warn(requestMethod, "Launch browser: " + e.getMessage() + ":" + e.toString());
            }
        }
    }
}
