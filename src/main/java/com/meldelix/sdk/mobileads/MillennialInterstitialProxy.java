/*
 * Builds an ad object from the reflected MillennialClass.MMInterstitial class and forwards
 * listener, apid, request, availability, fetch and display calls to it. The constructor creates
 * the object with the given Context, then looks up each method once; public methods invoke those
 * handles on the stored object. Every call logs any exception under MillennialProxy.LOG_TAG and
 * returns a fallback rather than throwing. The wrapper keeps no state of its own, so it enforces
 * no order between fetch, isAdAvailable and display.
 */
package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.util.Log;

import com.meldelix.sdk.zap.reflection.ReflectionConstructor;
import com.meldelix.sdk.zap.reflection.ReflectionMethod;

public class MillennialInterstitialProxy {
   private Object mInstance;
   private ReflectionConstructor mConstructor;
   private ReflectionMethod mSetListenerMethod;
   private ReflectionMethod mSetApidMethod;
   private ReflectionMethod mSetMMRequestMethod;
   private ReflectionMethod mIsAdAvailableMethod;
   private ReflectionMethod mFetchMethod;
   private ReflectionMethod mDisplayMethod;

   /**
    * Only IllegalArgumentException is caught. When it occurs, the instance or the remaining
    * handles stay null, and later calls through them fail in their own try blocks and are only
    * logged.
    */
   public MillennialInterstitialProxy(Context context) {
      try {
         this.mConstructor = new ReflectionConstructor(MillennialClass.MMInterstitial, new Class[]{Context.class});
         // The object is constructed before any lookup, so a failed lookup still leaves the
         // instance and the handles found before it.
         this.mInstance = this.mConstructor.invoke(new Object[]{context});
         this.mSetListenerMethod = new ReflectionMethod(MillennialClass.MMInterstitial, "setListener", new Class[]{MillennialClass.RequestListener});
         this.mSetApidMethod = new ReflectionMethod(MillennialClass.MMInterstitial, "setApid", new Class[]{String.class});
         this.mSetMMRequestMethod = new ReflectionMethod(MillennialClass.MMInterstitial, "setMMRequest", new Class[]{MillennialClass.MMRequest});
         this.mIsAdAvailableMethod = new ReflectionMethod(MillennialClass.MMInterstitial, "isAdAvailable");
         this.mFetchMethod = new ReflectionMethod(MillennialClass.MMInterstitial, "fetch");
         this.mDisplayMethod = new ReflectionMethod(MillennialClass.MMInterstitial, "display");
      } catch (IllegalArgumentException e) {
         Log.e(MillennialProxy.LOG_TAG, "Trouble getting required MMInterstitial methods/fields via reflection", e);
      }

   }

   public void setListener(MillennialRequestListener listener) {
      try {
         Object implementation;
         // A non-null listener is wrapped so the SDK receives its own listener type; null is
         // forwarded unchanged.
         if(listener != null) {
            implementation = (new MillennialRequestListenerProxy(listener)).getInterfaceImplementation();
         } else {
            implementation = null;
         }

         this.mSetListenerMethod.invokeObject(this.mInstance, new Object[]{implementation});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting listener", e);
      }

   }

   public void setApid(String apid) {
      try {
         this.mSetApidMethod.invokeObject(this.mInstance, new Object[]{apid});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting Apid", e);
      }

   }

   public void setMMRequest(MillennialRequestProxy requestProxy) {
      try {
         ReflectionMethod method = this.mSetMMRequestMethod;
         Object instance = this.mInstance;
         Object[] args = new Object[1];
         Object request;
         // Unwraps the proxy to the raw SDK request object; a null proxy forwards null.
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

   public boolean isAdAvailable() {
      boolean defaultValue = false;
      // false is both the fallback given to invokeBoolean and the result when the call throws, so
      // a failure reads as no ad available.
      boolean available = defaultValue;

      try {
         available = this.mIsAdAvailableMethod.invokeBoolean(this.mInstance, defaultValue);
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error checking if Ad is available", e);
      }

      return available;
   }

   public void fetch() {
      try {
         // Return value is discarded; failures are logged, not reported to the caller.
         this.mFetchMethod.invokeObject(this.mInstance);
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error with fetch", e);
      }

   }

   public void display() {
      try {
         // Forwarded without consulting isAdAvailable; no check is made here.
         this.mDisplayMethod.invokeObject(this.mInstance);
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error with display", e);
      }

   }
}
