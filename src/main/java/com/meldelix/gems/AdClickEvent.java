package com.meldelix.gems;

/** A click on an ad, under its report (or attempt) id. */
public class AdClickEvent {
    final long reportId;
    final String tagId;
    final int sequence;

    public AdClickEvent(long reportId, String tagId, int sequence) {
        this.reportId = reportId;
        this.tagId = tagId;
        this.sequence = sequence;
    }

    public AdClickEvent(long adId, String sessionId) {
        this(adId, sessionId, 0);
    }
}
