/*
 * Keeps the network operator code, read once from TelephonyManager, plus two static flags that
 * prepare restores to true.
 */
package com.meldelix.gems;

import android.content.Context;
import android.telephony.TelephonyManager;

class AdEnvironment {
    
    String networkOperator;

    /** False while a network's full-screen ad is on screen. */
    static volatile boolean adDismissed = true;
    private static volatile boolean globalAdServingEnabled = true;

    /** Resets the flags on each SDK init. */
    static void prepare() {
        adDismissed = true;
        globalAdServingEnabled = true;
    }

    static void setAdDismissed(boolean dismissed) {
        adDismissed = dismissed;
    }

    static boolean isGlobalAdServingEnabled() {
        return globalAdServingEnabled;
    }

    /**
     * Requires AdController.context to be set. The value read here is what
     * AdController.getNetworkOperator returns for the rest of the process.
     */
    AdEnvironment() {
        TelephonyManager tm = (TelephonyManager)AdController.context.getSystemService(Context.TELEPHONY_SERVICE);
        networkOperator = tm.getNetworkOperator();
        NexageLog.verbose("mccmnc="+networkOperator);
    }

}
