/*
 * Collects ad report records as JSON objects in three static lists (requests, displays, clicks),
 * which ReportSender drains when it flushes. A report gathers ReportEvents until submitReport
 * moves them into requests, while display and click tracking add records at once. A flush starts
 * only after configure has given an activity and the loaded rules have set reportUrl, and not
 * while the flushing flag is set. onFlushFinished puts a failed batch's records back at the front.
 */
package com.meldelix.gems;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's report book-keeping: requests, displays and clicks wait here as records until
 * ReportSender uploads them to the report URL that the rules named.
 */
public class ActivityConfigurator {
    /**
     * Within this class these lists are changed only under the class lock, through the
     * synchronized add and onFlushFinished.
     */
    static final List<JSONObject> requests = new ArrayList<>();
    static final List<JSONObject> displays = new ArrayList<>();
    static final List<JSONObject> clicks = new ArrayList<>();
    /**
     * Set from the loaded rules; while it is null, every flush is held back.
     */
    static volatile String reportUrl;
    static Activity activity;
    static boolean flushing;
    private static long lastId;

    static void configure(Activity activity) {
        ActivityConfigurator.activity = activity;
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    static long currentTime() {
        return System.currentTimeMillis();
    }

    /** A new id, unique in the process and rising with the time. */
    static synchronized long nextId() {
        // Takes the clock time unless that would not exceed the last id, so calls in the same
        // millisecond still differ: with lastId 1000 and now 1000, the next id is 1001.
        lastId = Math.max(lastId + 1, now());
        return lastId;
    }

    static AdReport createReport(String position) {
        return new AdReport(nextId(), position);
    }

    static AdReport loadRules(String position) {
        return createReport(position);
    }

    static String getReportUrl() {
        return reportUrl;
    }

    static JSONObject record(String zone, String tagId) throws JSONException {
        return new JSONObject().put("zone", zone).put("tag", tagId);
    }

    private static synchronized void add(List<JSONObject> list, JSONObject json) {
        list.add(json);
    }

    /** Queues the report's request events and sends them. */
    static void submitReport(AdReport report) {
        try {
            // Locking the report keeps addEvent and addTracking, which synchronize on it, from
            // changing the event list while it is copied and cleared.
            synchronized (report) {
                for (ReportEvent event : report.events) {
                    add(requests, event.toJson(report.position));
                }
                report.events.clear();
            }
        } catch (JSONException e) {
            // On a JSON failure the loop stops before clear, so the report keeps all its events,
            // and the flush below is still tried.
            NexageLog.error("ActivityConfigurator", "submitReport", e);
        }
        flushAdEvents(report);
    }

    /** Records the result of one interstitial attempt: 1 received, -2 timed out, else failed. */
    static void logAdEvent(AdReport rules, AdInfo info, int code) {
        try {
            add(requests, record(info.position, info.adTag.tagId).put("code", code)
                    .put("ms", info.elapsedTime).put("network", info.adTag.network));
        } catch (JSONException e) {
            NexageLog.error("ActivityConfigurator", "logAdEvent", e);
        }
    }

    static void flushAdEvents(AdReport rules) {
        synchronized (ActivityConfigurator.class) {
            // Only the check runs under the lock; ReportSender.flush is called outside it.
            if (flushing || activity == null || reportUrl == null) {
                return;
            }
        }
        ReportSender.flush(activity);
    }

    static synchronized void setFlushing(boolean value) {
        flushing = value;
    }

    /** Ends a flush; records that did not arrive go back to wait for the next one. */
    static synchronized void onFlushFinished(boolean ok) {
        flushing = false;
        ReportBatch batch = ReportSender.pendingReport;
        if (!ok && batch != null) {
            // Records go back at index 0 so they stay ahead of newer ones. Clearing the batch
            // afterwards keeps a later failure from adding them twice.
            requests.addAll(0, batch.requests);
            displays.addAll(0, batch.displays);
            clicks.addAll(0, batch.clicks);
            batch.requests.clear();
            batch.displays.clear();
            batch.clicks.clear();
        }
    }

    /** An interstitial was shown. */
    static void track(AdInfo.Session session, AdInfo info) {
        display(info.position, info.adTag.tagId);
        flushAdEvents(info.rules);
    }

    /** An interstitial was clicked. */
    static void track(AdInfo.Session session, AdClickEvent event) {
        click(session.info().position, event.tagId, event.sequence);
        flushAdEvents(session.info().rules);
    }

    static boolean addClickEvent(AdReport report, AdClickEvent event) {
        return click(report.position, event.tagId, event.sequence);
    }

    static void addDisplayEvent(AdReport report, DisplayEvent event) {
        display(report.position, event.tagId);
    }

    static void addDisplayTask(AdReport report, AdInfo task) {
        display(report.position, task.adTag.tagId);
    }

    static void addTask(AdReport report, AdInfo task) {
        display(report.position, task.adTag.tagId);
    }

    private static void display(String zone, String tagId) {
        try {
            add(displays, record(zone, tagId));
        } catch (JSONException e) {
            NexageLog.error("ActivityConfigurator", "display", e);
        }
    }

    private static boolean click(String zone, String tagId, int sequence) {
        try {
            // Returns true once the click is queued, and false when its record could not be built.
            add(clicks, record(zone, tagId).put("seq", sequence));
            return true;
        } catch (JSONException e) {
            NexageLog.error("ActivityConfigurator", "click", e);
            return false;
        }
    }
}
