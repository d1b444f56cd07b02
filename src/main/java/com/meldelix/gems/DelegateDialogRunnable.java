/*
 * When run, asks the static game-bindings delegate to return home.
 */
package com.meldelix.gems;

import com.meldelix.gems.jni.GemsBlitzGameBindings;

public final class DelegateDialogRunnable implements Runnable {
    public void run() {
        GemsBlitzGameBindings.sGemsBlitzGameBindingsDelegate.returnToHome();
    }
}
