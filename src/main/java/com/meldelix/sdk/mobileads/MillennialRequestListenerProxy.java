/*
 * Adapts the SDK's request callbacks to app code: getInterfaceImplementation builds a proxy whose
 * handler is this object, the SDK calls that proxy, and invoke maps each call by method name onto
 * the stored listener.
 */
package com.meldelix.sdk.mobileads;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Implements the SDK's RequestListener by a dynamic proxy that hands each call on to the app's
 * MillennialRequestListener, by method name, with the ad wrapped in a MillennialAdProxy.
 */
public class MillennialRequestListenerProxy implements InvocationHandler {
    private final MillennialRequestListener listener;

    public MillennialRequestListenerProxy(
            MillennialRequestListener listener) {
        this.listener = listener;
    }

    public Object getInterfaceImplementation() {
        Class<?> type = MillennialClass.RequestListener;
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        // Object's own methods are answered by proxy identity, before any ad wrapping, so the
        // proxy can be compared and hashed like a plain object.
        if (name.equals("equals")) {
            return proxy == args[0];
        } else if (name.equals("hashCode")) {
            return System.identityHashCode(proxy);
        } else if (name.equals("toString")) {
            return "RequestListener for " + listener;
        }
        // Reached for every other name, so each such call must carry at least one argument; an
        // unknown name wraps the ad, calls nothing and returns null.
        MillennialAdProxy ad = new MillennialAdProxy(args[0]);
        if (name.equals("requestCompleted")) {
            listener.requestCompleted(ad);
        } else if (name.equals("requestFailed")) {
            listener.requestFailed(ad, (Exception) args[1]);
        } else if (name.equals("MMAdOverlayLaunched")) {
            listener.MMAdOverlayLaunched(ad);
        }
        return null;
    }
}
