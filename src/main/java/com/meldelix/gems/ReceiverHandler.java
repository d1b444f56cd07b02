/*
 * Serves as the dynamic-proxy implementation of the service's result-receiver interface and turns
 * a finished result into a TrusteManager broadcast. Calls to other methods and other result codes
 * are ignored. Any exception is logged and swallowed, and invoke always returns null.
 */
package com.meldelix.gems;

import android.os.Bundle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class ReceiverHandler implements InvocationHandler {
    final TrusteManager manager;
    
    ReceiverHandler(TrusteManager manager) {
        this.manager = manager;
    }
    
    // handler callback
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            if (method.getName().equals("onReceiveResult")) {
                int resultCode = (Integer)args[0];
                Bundle resultData = (Bundle)args[1];

                NexageLog.info("TRUSTeManager", "proxy --> onReceiveResult");

                // The timeout is stopped first, so a pending TimeoutTask is cancelled and does not
                // also broadcast a failure.
                if (resultCode == TrusteManager.statusFinished) {
                    manager.stopTimeoutTimer();

                    // look for error message
                    String errorMessage = (String) resultData.get(TrusteManager.errorMessageKey);
                    if (errorMessage == null) {
                        // no error message so get tpid and send to listeners
                        String tpid = (String) resultData.get(TrusteManager.tpidKey);
                        NexageLog.info("TRUSTeManager", "got result tpid result back: " + tpid);
                        // Marks the id as ready, so later getTpid calls read it from the SDK
                        // directly; a missing tpid still broadcasts failure.
                        manager.tpidReady = true;
                        manager.broadcast(tpid != null, tpid);
                    } else {
                        NexageLog.error("TRUSTeManager", "TPID error message: " + errorMessage);
                        manager.broadcast(false, null);
                    }
                }
            }
        } catch (Exception e) {
            NexageLog.warn("TRUSTeManager", "ReceiverHandler failed with: " + e);
        }

        return null;
    }
}
