package com.meldelix.gems;

import com.nexage.android.NexageAdView;

import java.util.ArrayList;
import java.util.List;

/** The report of one position's ad request: its events wait here until it is submitted. */
public class AdReport {
    public final long reportId;
    final String position;
    final List<ReportEvent> events = new ArrayList<>();
    private int sequence;

    AdReport(long reportId, String position) {
        this.reportId = reportId;
        this.position = position;
    }

    public long getId() {
        return reportId;
    }

    public synchronized int getSequence() {
        return ++sequence;
    }

    public synchronized void addEvent(ReportEvent event) {
        events.add(event);
    }

    public synchronized void addTracking(String key, String value) {
        for (ReportEvent event : events) {
            if (event.trackingKey == null) {
                event.trackingKey = key;
                event.trackingValue = value;
            }
        }
    }

    /** The report names its ads by tag, so it keeps no view. */
    public void attachView(NexageAdView view) {
    }

    public void reportError(String message) {
        NexageLog.warn(position, "ad error: " + message);
        addEvent(new ReportEvent(-1, ActivityConfigurator.now(), null));
    }

    /** Sends what the SDK has collected so far. */
    public void flush() {
        ActivityConfigurator.flushAdEvents(this);
    }
}
