/*
 * Reads the advertising id and the limit-ad-tracking flag through Google Play services.
 * Availability is checked on every call, and the fetched info is cached in a static field after
 * the first success. Both public methods are synchronized on the class, so the lazy fetch happens
 * once. Both swallow any exception and then return null or false.
 */
package com.meldelix.gems;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class AdvertisingIdHelper {
	
	private static String TAG = "GooglePlayService";
	private static AdvertisingIdClient.Info advertisingInfo;
	
	/**
	 * Returns null when Play services are unavailable or when the lookup throws. The library
	 * throws when called on the main thread, which also ends in null.
	 */
	public synchronized static String getAdvertisingId(Context context) {
		String advertisingId = null;
		try {
			if (isPlayServicesAvailable(context)) {
				if (null == advertisingInfo) {
					advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
				}
				advertisingId = advertisingInfo.getId();
			}
		} catch (Exception e) {
		}
		NexageLog.debug(TAG, "getId " + advertisingId);
		return advertisingId;
	}
	
	public synchronized static boolean isLimitAdTrackingEnabled(Context context) {
		boolean isEnabled = false;
		try {
			if (isPlayServicesAvailable(context)) {
				if (null == advertisingInfo) {
					advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
				}
				NexageLog.debug(TAG, "isLimitAdTrackingEnabled " + advertisingInfo.isLimitAdTrackingEnabled());
				isEnabled = advertisingInfo.isLimitAdTrackingEnabled();
			}
		} catch (Exception e) {
		}
		NexageLog.debug(TAG, "isLimitAdTrackingEnabled " + isEnabled);
		return isEnabled;
	}
	
	private static boolean isPlayServicesAvailable(Context context) {
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);		
		// This default label is logged only for a result that matches no case; the label never
		// changes the returned value.
		String reason = "WTF";
		switch (result) {
			case ConnectionResult.SUCCESS:
				reason = "SUCCESS";
				break;
			case ConnectionResult.SERVICE_MISSING:
				reason = "SERVICE_MISSING";
				break;
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
				reason = "SERVICE_VERSION_UPDATE_REQUIRED";
				break;
			case ConnectionResult.SERVICE_DISABLED:
				reason = "SERVICE_DISABLED";
				break;
			case ConnectionResult.SERVICE_INVALID:
				reason = "SERVICE_INVALID";
				break;
			case ConnectionResult.DATE_INVALID:
				reason = "DATE_INVALID";
				break;
		}
		NexageLog.debug(TAG, "isGooglePlayServicesAvailable " + reason);
		return (result == ConnectionResult.SUCCESS);
	}
}
