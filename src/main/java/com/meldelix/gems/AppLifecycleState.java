package com.meldelix.gems;

import android.os.Process;

public class AppLifecycleState {
    
    private static boolean sFlag = false;
    private static boolean sDefault = true;
    
    public static boolean isEnabled() {
        return sDefault;
    }
    
    /**
     * This is one-way, since nothing shown sets sDefault back to true.
     */
    public static void disable() {
        sFlag = true;
        sDefault = false;
    }
    
    public static void clearFlag() {
        sFlag = false;
    }
    
    public static void killProcess() {
        // Ends the app's own process immediately.
        int pid = Process.myPid();
        Process.killProcess(pid); 
    }
}
