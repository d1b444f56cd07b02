package com.meldelix.gems;

/** A display (impression) of an ad, under its report id. */
public class DisplayEvent {
    final long reportId;
    final String tagId;
    String trackingKey;
    String trackingValue;

    public DisplayEvent(long reportId, String tagId) {
        this.reportId = reportId;
        this.tagId = tagId;
    }

    public void setTracking(String key, String value) {
        trackingKey = key;
        trackingValue = value;
    }
}
