/*
 * Wraps an existing ad object from an SDK reached only through reflection, and forwards apid,
 * density-scaling, listener and request get and set calls to it. The constructor looks up each
 * method on MillennialClass.MMAd once and stores the handles. Each public method then invokes its
 * handle on the stored instance. Every call catches any exception, logs it under
 * MillennialProxy.LOG_TAG and returns a fallback (null or false) instead of throwing, so callers
 * cannot tell a failed call from an empty value.
 */
package com.meldelix.sdk.mobileads;

import android.util.Log;

import com.meldelix.sdk.zap.reflection.ReflectionMethod;

public class MillennialAdProxy {
   private Object mInstance;
   private ReflectionMethod mSetApidMethod;
   private ReflectionMethod mGetApidMethod;
   private ReflectionMethod mSetIgnoresDensityScalingMethod;
   private ReflectionMethod mGetIgnoresDensityScalingMethod;
   private ReflectionMethod mSetListenerMethod;
   private ReflectionMethod mSetMMRequestMethod;
   private ReflectionMethod mGetMMRequestMethod;

   /**
    * Package-private, so only this package can wrap an instance. Only IllegalArgumentException
    * from the lookups is caught. If one lookup throws, that handle and every one after it stay
    * null, and later calls through them fail inside their own try blocks and are only logged.
    */
   MillennialAdProxy(Object instance) {
      try {
         this.mSetApidMethod = new ReflectionMethod(MillennialClass.MMAd, "setApid", new Class[]{String.class});
         this.mGetApidMethod = new ReflectionMethod(MillennialClass.MMAd, "getApid");
         this.mSetIgnoresDensityScalingMethod = new ReflectionMethod(MillennialClass.MMAd, "setIgnoresDensityScaling", new Class[]{Boolean.TYPE});
         this.mGetIgnoresDensityScalingMethod = new ReflectionMethod(MillennialClass.MMAd, "getIgnoresDensityScaling");
         this.mSetListenerMethod = new ReflectionMethod(MillennialClass.MMAd, "setListener", new Class[]{MillennialClass.RequestListener});
         this.mSetMMRequestMethod = new ReflectionMethod(MillennialClass.MMAd, "setMMRequest", new Class[]{MillennialClass.MMRequest});
         this.mGetMMRequestMethod = new ReflectionMethod(MillennialClass.MMAd, "getMMRequest");
      } catch (IllegalArgumentException e) {
         Log.e(MillennialProxy.LOG_TAG, "Trouble getting required MMAd methods/fields via reflection", e);
      }

      // Assigned after the lookups, so the instance is stored even when a lookup threw.
      this.mInstance = instance;
   }

   public void setApid(String apid) {
      try {
         this.mSetApidMethod.invokeObject(this.mInstance, new Object[]{apid});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting Apid", e);
      }

   }

   public String getApid() {
      // A failed call and a genuinely null apid both come back as null.
      String apid = null;

      try {
         apid = this.mGetApidMethod.invokeString(this.mInstance, null);
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error getting Apid", e);
      }

      return apid;
   }

   public void setIgnoresDensityScaling(boolean ignoresDensityScaling) {
      try {
         this.mSetIgnoresDensityScalingMethod.invokeObject(this.mInstance, new Object[]{Boolean.valueOf(ignoresDensityScaling)});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting IgnoresDensityScaling", e);
      }

   }

   public boolean getIgnoresDensityScaling() {
      boolean defaultValue = false;
      // false is both the fallback handed to invokeBoolean and the result when the call throws.
      boolean ignoresDensityScaling = defaultValue;

      try {
         ignoresDensityScaling = this.mGetIgnoresDensityScalingMethod.invokeBoolean(this.mInstance, defaultValue);
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error getting IgnoresDensityScaling", e);
      }

      return ignoresDensityScaling;
   }

   public void setListener(MillennialRequestListener listener) {
      try {
         Object implementation;
         // A non-null listener is wrapped so the SDK receives an object of its own listener type;
         // null is forwarded unchanged.
         if(listener != null) {
            implementation = (new MillennialRequestListenerProxy(listener)).getInterfaceImplementation();
         } else {
            implementation = null;
         }

         this.mSetListenerMethod.invokeObject(this.mInstance, new Object[]{implementation});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting Listener", e);
      }

   }

   public void setMMRequest(MillennialRequestProxy requestProxy) {
      try {
         ReflectionMethod method = this.mSetMMRequestMethod;
         Object instance = this.mInstance;
         Object[] args = new Object[1];
         Object request;
         // The SDK method takes its raw request object, so the proxy is unwrapped; a null proxy
         // forwards null.
         if(requestProxy != null) {
            request = requestProxy.getInstance();
         } else {
            request = null;
         }

         args[0] = request;
         method.invokeObject(instance, args);
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting MMRequest", e);
      }

   }

   public MillennialRequestProxy getMMRequest() {
      MillennialRequestProxy requestProxy = null;

      try {
         // MillennialClass.MMRequest is passed as the expected result type. Each non-null result
         // gets a fresh MillennialRequestProxy, so two calls return different wrappers.
         Object request = this.mGetMMRequestMethod.invokeObjectOfType(this.mInstance, MillennialClass.MMRequest, null);
         if(request != null) {
            requestProxy = new MillennialRequestProxy(request);
         }
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error getting MMRequest", e);
      }

      return requestProxy;
   }
}
