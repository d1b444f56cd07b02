/*
 * Holds one named ad position as an ordered array of ad tags parsed from JSON, and fetches an ad
 * by trying those tags in order until one yields an ad. fetchAd first waits while the device
 * reports no network, then drops interstitial requests when memory is low, then walks the tags
 * inside a report that is created before the loop and submitted after it. The static offline and
 * low-memory helpers keep their cached state in fields shared by every position.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPosition {
    public AdTag adTags[];
    public String name;
    /**
     * Both memory fields are created together on the first isLowMemory call and reused afterwards,
     * and every call refills the same info object, which is why that method is synchronized.
     */
    private static ActivityManager activityManager = null;
    private static ActivityManager.MemoryInfo memoryInfo = null;
    /**
     * Pretty-printed copy of the source JSON; it is set only when debug logging was on during
     * parsing, and otherwise stays null.
     */
    private String tagInfoJson;
    private boolean tagInfoLogPending = true;
    /*
     * Cleared once the network state could not be read for lack of permission
     */
    private static boolean networkCheckAllowed = true;

    @Override
    public String toString() {
        return name;
    }

    /**
     * Throws JSONException when name or adTags is missing or has the wrong type, so a malformed
     * position yields no partial result.
     */
    static AdPosition parseFromJson(JSONObject json) throws JSONException {
        AdPosition pos = new AdPosition();
        pos.name = json.getString("name");

        JSONArray tags = json.getJSONArray("adTags");
        int len = tags.length();
        pos.adTags = new AdTag[len];
        for (int i = 0; i < len; i++) {
            JSONObject ato = tags.getJSONObject(i);
            pos.adTags[i] = AdTag.fromJson(ato);
        }
        if (NexageLog.debugEnabled) {
            pos.tagInfoJson = json.toString(2);
        }
        return pos;
    }

    public void logTagInfo() {
        if (NexageLog.debugEnabled && tagInfoLogPending) {
            NexageLog.info("json tag info for position: " + name + ": " + tagInfoJson);
            tagInfoLogPending = false;
        }
    }

    public static boolean isOffline(Context context) {
        // Once the permission turns out to be missing, every later call skips the lookup and
        // returns false, treating the device as online.
        if (networkCheckAllowed) {
            try {
                ConnectivityManager conMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                networkCheckAllowed = true;
                return (activeNetwork == null) || !activeNetwork.isAvailable()
                        || !activeNetwork.isConnected();
            } catch (SecurityException se) {
                /*
                 * Don't request for this information in every call since the
                 * necessary permission may be missing.
                 */
                networkCheckAllowed = false;
            }
        }
        return false;
    }

    public static synchronized boolean isLowMemory(Activity act) {
        if (activityManager == null) {
            activityManager = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
            memoryInfo = new ActivityManager.MemoryInfo();
        }
        activityManager.getMemoryInfo(memoryInfo);
        NexageLog.verbose("s_MemInfo.lowMemory " + memoryInfo.lowMemory);
        NexageLog.verbose("s_MemInfo.availMem  " + memoryInfo.availMem);
        NexageLog.verbose("s_MemInfo.threshold " + memoryInfo.threshold);
        // Memory counts as low when the system flags it, or when available memory is under the
        // threshold plus 1 MB per unit of NexageAdManager.getAdCategory(); for example, a 64 MB
        // threshold with category 2 counts anything under 66 MB as low.
        return memoryInfo.lowMemory
                || (memoryInfo.availMem < (memoryInfo.threshold + 1 * 1024 * 1024
                        * NexageAdManager.getAdCategory()));
    }

    public AbstractAd fetchAd(AdController ctrl, Activity act, boolean expandable) {
        NexageLog.info("AMP", "entering fetchAd");

        AbstractAd ad = null;
        AdReport report = null;
        PendingInterstitial parent = ctrl.getAdDelegate();

        // While offline the thread polls every 10 seconds. An interstitial request (non-null
        // delegate) gives up with null after the first wait, and an interrupt ends the wait and
        // goes on to fetch anyway.
        if (isOffline(act)) {
            NexageLog.info(name, "Fetch Ad: device offline");
            synchronized (this) {
                while (true) {
                    try {
                        wait(10000);
                        if (parent != null) {
                            return ad;
                        }
                        if (!isOffline(act)) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            NexageLog.info(name, "Fetch Ad: device online");
        }
        // interstitial requests are dropped when memory is low
        if (parent != null && isLowMemory(act)) {
            NexageLog.warn(name, "Low memory: discard interstitial request");
        } else {
            report = ActivityConfigurator.createReport(name);
            // Log lines are tagged with the report id modulo 10000; for example, id 123456 gives
            // "3456".
            NexageLog.setThreadTag("" + report.getId() % 10000);
            // This is reset before each tag, so the time logged after the loop covers only the tag
            // that produced the ad.
            long startTime = 0L;
            for (int i = 0; i < adTags.length; i++) {
                AdTag tag = adTags[i];
                NexageLog.info("AMP", "current tag is " + i + " "
                        + tag.tagId + ":" + tag.network + ":" + tag.placement);

                startTime = System.currentTimeMillis();
                // SDK-network tags are skipped for expandable requests; otherwise a UrlAd is kept
                // only if createLayout returns non-null.
                if (tag.sdkNetwork) {
                    if (expandable) {
                        NexageLog.info(this.name, "Network " + tag.network + " does not support expandable ads");
                    } else {
                        ad = new UrlAd(ctrl, report, tag, 7500);
                        if (ad != null && ad.createLayout(act) == null) {
                            ad = null;
                        }
                        if (ad != null) {
                            break;
                        }
                    }
                } else {
                    // Other tags go through AdFetcher with a 7500 ms timeout, and a null result
                    // moves on to the next tag.
                    ad = AdFetcher.fetch(ctrl, report, act, name, tag, 7500);
                    if (ad != null) {
                        break;
                    }
                    NexageLog.info("AMP", "Did not receive (URL) AD");
                }
            }
            ActivityConfigurator.submitReport(report);

            if (ad != null) {
                NexageLog.info("AMP", "Got AD in ("
                        + (System.currentTimeMillis() - startTime) + " ms)");
            }
            NexageLog.clearThreadTag();
        }
        return ad;
    }
}
