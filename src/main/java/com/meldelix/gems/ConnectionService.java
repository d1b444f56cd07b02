/*
 * Asks the app's connectivity service for its active network; a missing service or no active
 * network counts as offline, so connected requires a network that reports itself connected.
 */
package com.meldelix.gems;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device is online, as its connectivity service says. */
public class ConnectionService {
    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppHolder.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
