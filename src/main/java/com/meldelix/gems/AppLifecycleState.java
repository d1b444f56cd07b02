/*
 * Holds process-wide static switches and a way to end the app. Once disable has been called,
 * isEnabled returns false. killProcess ends the current process through its own pid.
 */
package com.meldelix.gems;

import android.os.Process;

public class AppLifecycleState {
    
    private static boolean sFlag = false;
    private static boolean sEnabled = true;
    
    public static boolean isEnabled() {
        return sEnabled;
    }
    
    /**
     * This is one-way, since nothing shown sets sEnabled back to true.
     */
    public static void disable() {
        sFlag = true;
        sEnabled = false;
    }
    
    public static void clearFlag() {
        sFlag = false;
    }
    
    public static void killProcess() {
        int pid = Process.myPid();
        Process.killProcess(pid); 
    }
}
