/*
 * When run, calls the game bindings' static showStore.
 */
package com.meldelix.gems;

import com.meldelix.gems.jni.GemsBlitzGameBindings;

public final class ShowStoreRunnable implements Runnable {
    public void run() {
        GemsBlitzGameBindings.showStore();
    }
}
