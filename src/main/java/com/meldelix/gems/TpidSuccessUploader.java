/*
 * Runs on its own thread to post the report parameters, including any TPID received.
 */
package com.meldelix.gems;

class TpidSuccessUploader implements Runnable {
    final TpidReceiver receiver;

    TpidSuccessUploader(TpidReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        ReportSender.postReport(ReportSender.reportParams.toString());
    }
}
