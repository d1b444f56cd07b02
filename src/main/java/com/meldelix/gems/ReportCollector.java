/*
 * Empties ActivityConfigurator's three record lists into ReportSender's pending batch.
 */
package com.meldelix.gems;

/** Moves the waiting ad records into the batch that ReportSender uploads. */
class ReportCollector {
    static void collect() {
        // Copying and clearing under one lock lets a record added by code holding the same lock
        // land in this batch or the next, never between addAll and clear.
        synchronized (ActivityConfigurator.class) {
            ReportBatch batch = ReportSender.pendingReport;
            batch.requests.addAll(ActivityConfigurator.requests);
            batch.displays.addAll(ActivityConfigurator.displays);
            batch.clicks.addAll(ActivityConfigurator.clicks);
            ActivityConfigurator.requests.clear();
            ActivityConfigurator.displays.clear();
            ActivityConfigurator.clicks.clear();
        }
    }
}
