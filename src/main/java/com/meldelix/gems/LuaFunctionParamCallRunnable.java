/*
 * Holds a Lua function name and one string argument, and passes both to
 * blitz.callLuaFunctionWithParam when run, so the call can be queued.
 */
package com.meldelix.gems;

import com.meldelix.gems.blitz.GemsBlitz;

public class LuaFunctionParamCallRunnable implements Runnable {
    final GemsBlitz blitz;
    final String functionName;
    final String param;
    
    public LuaFunctionParamCallRunnable(GemsBlitz blitz, String functionName, String param) {
        this.blitz = blitz;
        this.functionName = functionName;
        this.param = param;
    }
    
    public void run() {
        blitz.callLuaFunctionWithParam(functionName, param);
    }
}
