/*
 * Builds an ad view object from the reflected MillennialClass.MMAdView class and forwards typed
 * setters and an ad request to it. The constructor creates the SDK object with the given Context
 * first, then looks up every method it later calls. Each public method invokes its stored handle
 * on that object and logs any exception under MillennialProxy.LOG_TAG instead of throwing. getView
 * hands the same object back as an Android View, so a caller can place it in a layout after
 * configuring it.
 */
package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.sdk.zap.reflection.ReflectionConstructor;
import com.meldelix.sdk.zap.reflection.ReflectionMethod;

public class MillennialAdViewProxy {
   private Object mInstance;
   private ReflectionConstructor mConstructor;
   private ReflectionMethod mSetApidMethod;
   private ReflectionMethod mSetListenerMethod;
   private ReflectionMethod mSetIdMethod;
   private ReflectionMethod mSetMMRequestMethod;
   private ReflectionMethod mGetAdMethod;
   private ReflectionMethod mSetWidthMethod;
   private ReflectionMethod mSetHeightMethod;
   private ReflectionMethod mSetLayoutParamsMethod;

   /**
    * Only IllegalArgumentException is caught. If construction or a lookup throws it, mInstance or
    * the remaining handles stay null, later methods fail inside their own try blocks and only log,
    * and getView may return null. Other exception types from this constructor are not caught here.
    */
   public MillennialAdViewProxy(Context context) {
      try {
         this.mConstructor = new ReflectionConstructor(MillennialClass.MMAdView, new Class[]{Context.class});
         // The instance is created before the lookups, so it exists even if a later lookup throws.
         this.mInstance = this.mConstructor.invoke(new Object[]{context});
         this.mSetListenerMethod = new ReflectionMethod(MillennialClass.MMAdView, "setListener", new Class[]{MillennialClass.RequestListener});
         this.mSetApidMethod = new ReflectionMethod(MillennialClass.MMAdView, "setApid", new Class[]{String.class});
         this.mSetIdMethod = new ReflectionMethod(MillennialClass.MMAdView, "setId", new Class[]{Integer.TYPE});
         this.mSetMMRequestMethod = new ReflectionMethod(MillennialClass.MMAdView, "setMMRequest", new Class[]{MillennialClass.MMRequest});
         this.mGetAdMethod = new ReflectionMethod(MillennialClass.MMAdView, "getAd");
         this.mSetWidthMethod = new ReflectionMethod(MillennialClass.MMAdView, "setWidth", new Class[]{Integer.TYPE});
         this.mSetHeightMethod = new ReflectionMethod(MillennialClass.MMAdView, "setHeight", new Class[]{Integer.TYPE});
         this.mSetLayoutParamsMethod = new ReflectionMethod(MillennialClass.MMAdView, "setLayoutParams", new Class[]{ViewGroup.LayoutParams.class});
      } catch (IllegalArgumentException e) {
         Log.e(MillennialProxy.LOG_TAG, "Trouble getting required MMAdView methods/fields via reflection", e);
      }

   }

   public void setListener(MillennialRequestListener listener) {
      try {
         Object implementation;
         // A non-null listener is wrapped in MillennialRequestListenerProxy so the SDK receives
         // its own listener type; null is forwarded unchanged.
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

   public void setId(int id) {
      try {
         // Boxed as Integer because the lookup was made with the primitive int parameter type.
         this.mSetIdMethod.invokeObject(this.mInstance, new Object[]{Integer.valueOf(id)});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting id", e);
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

   public void getAd() {
      try {
         // Any return value of the SDK call is discarded; a failure is only logged, never reported
         // to the caller.
         this.mGetAdMethod.invokeObject(this.mInstance);
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error getting Ad", e);
      }

   }

   public void setWidth(int width) {
      try {
         this.mSetWidthMethod.invokeObject(this.mInstance, new Object[]{Integer.valueOf(width)});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting width", e);
      }

   }

   public void setHeight(int height) {
      try {
         this.mSetHeightMethod.invokeObject(this.mInstance, new Object[]{Integer.valueOf(height)});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting height", e);
      }

   }

   public void setLayoutParams(ViewGroup.LayoutParams params) {
      try {
         // The handle was looked up with the ViewGroup.LayoutParams parameter type, so any
         // LayoutParams subclass fits; null is passed through as is.
         ReflectionMethod method = this.mSetLayoutParamsMethod;
         Object instance = this.mInstance;
         Object[] args = new Object[]{params};
         method.invokeObject(instance, args);
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting LayoutParams", e);
      }

   }

   public View getView() {
      // Casts the stored object straight to View outside any try. The result is null when
      // construction failed.
      return (View)this.mInstance;
   }
}
