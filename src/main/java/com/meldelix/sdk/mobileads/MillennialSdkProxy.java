/*
 * Gives one shared handle on the reflected SDK's static entry points: an availability check,
 * initialization with a log level, the version string and the default ad id. getInstance lazily
 * creates the singleton, whose constructor looks up the methods and fields on
 * MillennialClass.MMSDK once. All calls pass null as the target because these members are used
 * statically. Failures are logged or swallowed and turned into fallback return values.
 */
package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.util.Log;

import com.meldelix.sdk.mobileads.util.AdLog;
import com.meldelix.sdk.zap.reflection.ReflectionField;
import com.meldelix.sdk.zap.reflection.ReflectionMethod;

public class MillennialSdkProxy {
   private static MillennialSdkProxy INSTANCE;
   private ReflectionMethod mInitializeMethod;
   private ReflectionMethod mGetDefaultAdIdMethod;
   private ReflectionMethod mSetLogLevelMethod;
   private ReflectionField mVersionField;
   private ReflectionField mLogLevelErrorField;
   private ReflectionField mLogLevelDebugField;
   private ReflectionField mLogLevelInfoField;
   private ReflectionField mLogLevelVerboseField;

   /**
    * Only IllegalArgumentException from the lookups is caught. Handles after a failed lookup stay
    * null, and later uses of them fail inside the callers' try blocks.
    */
   private MillennialSdkProxy() {
      try {
         this.mInitializeMethod = new ReflectionMethod(MillennialClass.MMSDK, "initialize", new Class[]{Context.class});
         this.mGetDefaultAdIdMethod = new ReflectionMethod(MillennialClass.MMSDK, "getDefaultAdId");
         this.mSetLogLevelMethod = new ReflectionMethod(MillennialClass.MMSDK, "setLogLevel", new Class[]{Integer.TYPE});
         this.mVersionField = new ReflectionField(MillennialClass.MMSDK, "VERSION");
         this.mLogLevelErrorField = new ReflectionField(MillennialClass.MMSDK, "LOG_LEVEL_ERROR");
         this.mLogLevelDebugField = new ReflectionField(MillennialClass.MMSDK, "LOG_LEVEL_DEBUG");
         this.mLogLevelInfoField = new ReflectionField(MillennialClass.MMSDK, "LOG_LEVEL_INFO");
         this.mLogLevelVerboseField = new ReflectionField(MillennialClass.MMSDK, "LOG_LEVEL_VERBOSE");
      } catch (IllegalArgumentException e) {
         Log.e(MillennialProxy.LOG_TAG, "Trouble getting required MMSDK methods/fields via reflection", e);
      }

   }

   /**
    * synchronized so concurrent first calls cannot create two instances.
    */
   public static synchronized MillennialSdkProxy getInstance() {
      if(INSTANCE == null) {
         INSTANCE = new MillennialSdkProxy();
      }

      return INSTANCE;
   }

   public boolean hasMillennial() {
      boolean available;
      // Availability depends only on MillennialClass.MMSDK being non-null, not on whether the
      // constructor's lookups succeeded.
      if(MillennialClass.MMSDK != null) {
         available = true;
      } else {
         available = false;
      }

      return available;
   }

   public boolean init(Context context) {
      boolean initialized = false;
      // Without the SDK class nothing is invoked and false is returned.
      if(this.hasMillennial()) {
         try {
            // The application context is passed rather than the caller's. A null context throws
            // here, is caught below and yields false.
            this.mInitializeMethod.invokeObject(null, new Object[]{context.getApplicationContext()});
            // When AdLog is enabled, the SDK's level is read from LOG_LEVEL_DEBUG; otherwise it is
            // read from LOG_LEVEL_ERROR. 1 and 0 are the fallbacks handed to getInt.
            if(AdLog.isEnabled()) {
               this.mSetLogLevelMethod.invokeObject(null, new Object[]{Integer.valueOf(this.mLogLevelDebugField.getInt(null, 1))});
            } else {
               this.mSetLogLevelMethod.invokeObject(null, new Object[]{Integer.valueOf(this.mLogLevelErrorField.getInt(null, 0))});
            }

            // Reached only if initialize and setLogLevel both completed without throwing.
            initialized = true;
         } catch (Exception e) {
            Log.e(MillennialProxy.LOG_TAG, "Error during init", e);
         }
      }

      return initialized;
   }

   public String getSdkVersion() {
      String version = null;

      try {
         // "none" is passed as getString's fallback value.
         version = this.mVersionField.getString(null, "none");
      } catch (Exception e) {
         // version stays null when the SDK field can't be read
      }

      return version;
   }

   public int getDefaultAdId() {
      int defaultValue = 0;
      int adId = defaultValue;

      try {
         // 0 is also the fallback passed to invokeInt, so a zero id looks the same as a failed
         // call.
         adId = this.mGetDefaultAdIdMethod.invokeInt(null, defaultValue);
      } catch (Exception e) {
         // ad id stays 0 when the SDK method can't be called
      }

      return adId;
   }
}
