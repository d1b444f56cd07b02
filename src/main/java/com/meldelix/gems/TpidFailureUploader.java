/*
 * Runs on its own thread to post the report parameters as built, with no TPID appended.
 */
package com.meldelix.gems;

class TpidFailureUploader implements Runnable {
    final TpidReceiver receiver;

    TpidFailureUploader(TpidReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        ReportSender.postReport(ReportSender.reportParams.toString());
    }
}
