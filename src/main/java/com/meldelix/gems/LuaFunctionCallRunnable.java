/*
 * Holds a Lua function name and calls blitz.callLuaFunction with it when run, so the call can be
 * queued as a Runnable.
 */
package com.meldelix.gems;

import com.meldelix.gems.blitz.GemsBlitz;

public class LuaFunctionCallRunnable implements Runnable {
    final GemsBlitz blitz;
    final String functionName;
    
    public LuaFunctionCallRunnable(GemsBlitz blitz, String functionName) {
        this.blitz = blitz;
        this.functionName = functionName;
    }
    
    public void run() {
        blitz.callLuaFunction(functionName);
    }
}
