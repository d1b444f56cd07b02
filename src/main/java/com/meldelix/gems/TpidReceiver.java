/*
 * Handles the result of the TPID request. On success it appends a non-empty TPID to the report
 * parameters. In both cases it unregisters itself and starts a separate thread that posts the
 * report.
 */
package com.meldelix.gems;

import android.text.TextUtils;

final class TpidReceiver implements TrusteListener {
    @Override
    public void onSuccess(String tpid) {
        NexageLog.debug("ReportSender", "onReceiveTPID " + tpid);

        // A null or empty TPID still leads to an upload, just without the TPID parameter.
        if (!TextUtils.isEmpty(tpid)) {
            NexageLog.verbose("TPID: " + tpid);
            ReportSender.reportParams.append("&d(tpid)=").append(tpid);
        }

        ReportSender.tpidClient.removeListener(ReportSender.tpidListener);
        new Thread(new TpidSuccessUploader(this), "RuleMgrHTTPConn").start();
    }

    @Override
    public void onFailure() {
        NexageLog.debug("ReportSender", "onFailedToReceiveTPID");

        ReportSender.tpidClient.removeListener(ReportSender.tpidListener);
        new Thread(new TpidFailureUploader(this), "RuleMgrHTTPConn").start();
    }
}
