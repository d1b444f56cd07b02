/*
 * Holds one request event and writes it as JSON for a zone. The base record comes from
 * ActivityConfigurator.record, and the code, delay, creation time and an optional tracking pair
 * are added to it.
 */
package com.meldelix.gems;

import org.json.JSONException;
import org.json.JSONObject;

/** A request event of a report: the tag asked and its result code (1 received). */
public class ReportEvent {
    final int event;
    final long createdAt;
    final AdTag settings;
    public String trackingKey;
    public String trackingValue;
    /**
     * Stays 0 until setDelay is called, so "ms" is then 0.
     */
    private long delay;

    public ReportEvent(int event, long createdAt, AdTag settings) {
        this.event = event;
        this.createdAt = createdAt;
        this.settings = settings;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    JSONObject toJson(String zone) throws JSONException {
        // A null settings gives the record a null tag id.
        JSONObject json = ActivityConfigurator.record(zone, settings == null ? null : settings.tagId);
        json.put("code", event).put("ms", delay).put("at", createdAt);
        if (trackingKey != null) {
            json.put(trackingKey, trackingValue);
        }
        return json;
    }
}
