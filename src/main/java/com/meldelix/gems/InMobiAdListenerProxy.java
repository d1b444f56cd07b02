/*
 * Receives every call made on a dynamic proxy of the SDK's listener interface and forwards five
 * callbacks, matched by method name, to the matching notify method of the owning banner provider.
 * Calls are dropped while the owner's initialized flag is false. Any exception from forwarding is
 * logged rather than thrown back into the SDK's caller.
 */
package com.meldelix.gems;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/** DynamicProxy for interface IMAdListener */
class InMobiAdListenerProxy implements InvocationHandler {
    final InMobiBannerProvider owner;

    // Constructor
    InMobiAdListenerProxy(InMobiBannerProvider owner) {
        this.owner = owner;
    }

    /**
     * @param proxy   the proxy object
     * @param method  the method that was called
     * @param args    arguments passed to the method
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (owner.initialized) {
            try {
                // Matching is by name alone, so overloads with different parameters would all be
                // routed the same way.
                if (method.getName().equals("onAdRequestCompleted")) {
                    NexageLog.debug("InMobiProvider", "proxy --> onAdRequestCompleted");
                    owner.notifyAdReceived(owner);
                } else if (method.getName().equals("onAdRequestFailed")) {
                    NexageLog.debug("InMobiProvider", "proxy --> onAdRequestFailed");
                    owner.notifyAdFailed(owner);
                } else if (method.getName().equals("onDismissAdScreen")) {
                    NexageLog.debug("InMobiProvider", "proxy --> onDismissAdScreen");
                    owner.notifyAdDismissed(owner);
                } else if (method.getName().equals("onLeaveApplication")) {
                    NexageLog.debug("InMobiProvider", "proxy --> onLeaveApplication");
                    owner.notifyLeftApplication(owner);
                } else if (method.getName().equals("onShowAdScreen")) {
                    NexageLog.debug("InMobiProvider", "proxy --> onShowAdScreen");
                    owner.notifyAdShown(owner);
                }
            } catch (Exception e) {
                NexageLog.warn("IMAdListener exception: " + e);
            }
        }
        return null;
    }
}
