package com.meldelix.sdk.zap.googleplayservices;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.meldelix.sdk.zap.reflection.ReflectionMethod;

/**
 * Reaches the advertising id client through reflection. The results are cached process-wide in a
 * single instance.
 */
public class GooglePlayServicesProxy {
    private static final String TAG = "GooglePlayServicesProxy";
    private ReflectionMethod mGetAdvertisingIdInfoMethod;
    private ReflectionMethod mGetIdMethod;
    private ReflectionMethod mIsLimitedAdTrackingEnabledMethod;
    private boolean mLoaded = false;
    // Written under the lock by the loading thread, read by the getters without it.
    private volatile String mAdId = null;
    private volatile boolean mLimitedAdTracking = false;
    // singleton
    private static GooglePlayServicesProxy INSTANCE = null;

    // get the singleton instance
    public static synchronized GooglePlayServicesProxy getInstance()
    {
        // Synchronized, so concurrent first calls create only one instance.
        if( INSTANCE == null )
            INSTANCE = new GooglePlayServicesProxy();
        return INSTANCE;
    }

    // private constructor
    private GooglePlayServicesProxy() {
        try
        {
            mGetAdvertisingIdInfoMethod = new ReflectionMethod(GooglePlayServicesClass.AdvertisingIdClient, "getAdvertisingIdInfo", Context.class);
            mGetIdMethod = new ReflectionMethod(GooglePlayServicesClass.Info, "getId");
            mIsLimitedAdTrackingEnabledMethod = new ReflectionMethod(GooglePlayServicesClass.Info, "isLimitAdTrackingEnabled");
        }
        catch (IllegalArgumentException e)
        {
            // The methods stay null here. A later load then fails inside its catch and is marked
            // loaded with no ad id.
            Log.e(TAG, "There was a problem instantiating the GooglePlayServicesProxy", e);
        }
    }

    public synchronized void loadAdvertisingInfo( Context context ) throws ClassNotFoundException {
        // fetch only once
        if (!mLoaded) {
           // This throws on every call while unloaded, because mLoaded is never set on this path.
           if (GooglePlayServicesClass.AdvertisingIdClient == null) {
              throw new ClassNotFoundException("AdvertisingIdClient not found.  The GooglePlayServices SDK is missing!");
           } else if (context == null) {
              // Can't load Google Ad id, Advertising Info stays "unloaded".
              Log.e(TAG, "Load Adveriting Info failed, context is null");
           } else {
                // If we're on the main thread, don't load ID
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // The lookup blocks, so it is refused here. mLoaded stays false, so a later
                    // background call can still load.
                    Log.e(TAG, "Load Advertising Info failed: attempting to fetch in main thread");
                } else {
                   try {
                       // This is a static method, so no target object is passed.
                       Object advertingInfo = mGetAdvertisingIdInfoMethod.invokeObject(null, context);
                       if (advertingInfo != null) {
                           // populate Ad Id if valid value is returned
                           mAdId = mGetIdMethod.invokeString(advertingInfo, null);
                           Log.d(TAG, "Ad ID:" + mAdId);

                          // populate limited ad tracking flag if valid value is returned
                           mLimitedAdTracking = mIsLimitedAdTrackingEnabledMethod.invokeBoolean(advertingInfo, false);
                           Log.d(TAG, "Limited Ad Tracking:" + mLimitedAdTracking);
                        } else {
                           Log.d(TAG, "Failed to fetch advertising info, advertingInfo object is null");
                        }
                   }
                   catch (Exception e) {
                       // Can't load Google Ad id
                       Log.e(TAG, "Advertising info is unavailable", e);
                   }
                   // Don't try to load again
                   mLoaded = true;
                }
           }
        }
    }

    /**
     * returns Ad Id if it is already retrieved successfully, returns null otherwise
     * **/
    public String getAdId() {
        // Null until a load succeeds.
        return mAdId;
    }

    /**
     * returns true if limited ad tracking is enabled, false otherwise
     * will return false if the value is not retrieved
     * **/
    public boolean getLimitedAdTracking() {
        return mLimitedAdTracking;
    }

}
