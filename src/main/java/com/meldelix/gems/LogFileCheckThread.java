/*
 * Turns on gated and verbose NexageLog output when a file named NexageSDKLog exists at the
 * external storage root; otherwise it changes nothing.
 */
package com.meldelix.gems;

import android.os.Environment;

import java.io.File;

final class LogFileCheckThread extends Thread {

    @Override
    public void run() {
        File externalFilesDir = Environment.getExternalStorageDirectory();
        File logConfigFile = new File(externalFilesDir, "NexageSDKLog");
        if (logConfigFile.exists()) {
            NexageLog.logDisabled = false;
            NexageLog.verboseEnabled = true;
        }
    }

}
