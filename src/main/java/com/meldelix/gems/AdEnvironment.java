package com.meldelix.gems;

import android.content.Context;
import android.telephony.TelephonyManager;

class AdEnvironment {
    
    String networkOperator;

    /**
     * Reads the network operator once. AdController keeps this instance for all later calls.
     */
    AdEnvironment() {
        TelephonyManager tm = (TelephonyManager)AdController.context.getSystemService(Context.TELEPHONY_SERVICE);
        networkOperator = tm.getNetworkOperator();
        NexageLog.verbose("mccmnc="+networkOperator);
    }

}
