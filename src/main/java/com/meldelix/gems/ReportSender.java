/*
 * Uploads batched ad request, display and click records as a form-encoded POST, with the steps
 * spread over several threads that share this class's static fields. flush collects a batch, turns
 * it into JSON, tags zones with impression groups and schedules a FlushTask. That task calls
 * prepareReport, which builds the parameter string and asks a TrusteManager for a TPID. Whichever
 * listener callback fires then starts a thread that calls postReport. The order matters because
 * each step reads static state that an earlier step wrote: reportJson, then reportParams, then
 * pendingReport.
 */
package com.meldelix.gems;

import android.content.Context;
import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

class ReportSender {
    /**
     * Set by flush and rewritten by addImpressionGroups, then read by prepareReport on the timer
     * thread.
     */
    static String reportJson;
    static StringBuilder reportParams;
    static ReportBatch pendingReport;
    static TrusteManager tpidClient;
    static TrusteListener tpidListener;
    /**
     * These are running totals across successful uploads; a failed upload adds nothing to them.
     */
    static int sentRequestCount;
    static int sentImpressionCount;
    static int sentClickCount;

    public static void flush(Context context) {
        NexageLog.debug("ReportSender", "startFlush");
        // A fresh batch replaces the previous one, and the emptiness check below reads it right
        // after ReportCollector.collect().
        pendingReport = new ReportBatch();

        ReportCollector.collect();

        // Quit now if nothing to flush.
        if ((pendingReport.requests.size() == 0)
                && (pendingReport.displays.size() == 0)
                && (pendingReport.clicks.size() == 0)) {
            NexageLog.debug("ReportSender", "nothing to flush");
            ActivityConfigurator.onFlushFinished(false);
        } else {
            try {
                NexageLog.debug("ReportSender", "generating JSON report");
                reportJson = pendingReport.toJson();
                addImpressionGroups();
                NexageLog.debug("ReportSender", "flushing: " + reportJson);
                if (reportJson != null) {
                    // Upload is started after a short delay
                    Timer timer = new Timer();
                    // FlushTask runs prepareReport after 100 ms on the timer's own thread, then
                    // cancels the timer.
                    timer.schedule(new FlushTask(context, timer), 100);
                    ActivityConfigurator.setFlushing(true);
                }
            } catch (JSONException e) {
                NexageLog.error("ReportSender", "JSON exception", e);
            }
        }
    }

    private static void addImpressionGroups() {
        NexageLog.debug("ReportSender", "addImpressionGroupsToReport");

        Hashtable<String, String> zoneToGroup = NexageAdManager.getTargetingParams();
        if (zoneToGroup == null || zoneToGroup.size() == 0) {
            NexageLog.debug("ReportSender", "no impression groups found");
            return;
        } else {
            NexageLog.debug("ReportSender", "adding impression groups...");
        }

        StringBuffer sb = new StringBuffer(reportJson);
        // Matches each "zone":"X" pair, with group 1 capturing the zone name.
        Pattern pattern = Pattern.compile("\"zone\":\"([^\"]+)\"");
        Matcher matcher = pattern.matcher(sb);

        int nextFindStart = 0;
        // For example, {"zone":"top"} with top mapped to g1 becomes {"zone":"top","grp":"g1"}. The
        // matcher is rebuilt after each edit because the buffer changed. The next search starts at
        // the old match end, which is the start of the inserted text, so each zone is tagged once.
        while (matcher.find(nextFindStart)) {
            String originalString = matcher.group(0);
            String zone = matcher.group(1);
            int start = matcher.start();
            nextFindStart = matcher.end();
            String group = zoneToGroup.get(zone);
            if (group != null) {
                String replacementString = originalString + ",\"grp\":\"" + group + "\"";
                sb.replace(start, nextFindStart, replacementString);
                matcher = pattern.matcher(sb);
            }
        }
        reportJson = sb.toString();
    }

    static void prepareReport(Context context) {
        reportParams = HttpHelper.buildBaseParams();
        reportParams.append("&data=").append(reportJson);

        reportParams.append("&vr=2");

        // get advertising id, and advertising tracking id
        String advertisingId = AdvertisingIdHelper.getAdvertisingId(context);
        if (!TextUtils.isEmpty(advertisingId)) {
            boolean trackingEnabled = AdvertisingIdHelper.isLimitAdTrackingEnabled(context);
            reportParams.append("&d(id24)=").append(advertisingId);
            // ifatrk is 0 when ad tracking is limited and 1 otherwise.
            reportParams.append("&ifatrk=").append(trackingEnabled ? "0" : "1");
        }

        tpidClient = TrusteManager.getInstance(context);

        // Request a TPID
        if (tpidListener == null) {
            tpidListener = new TpidReceiver();
        }
        tpidClient.addListener(tpidListener);
        // postReport is reached only through a TpidReceiver callback, never directly from this
        // method.
        tpidClient.getTpid();
    }

    static void postReport(String params) {
        NexageLog.debug("ReportSender", "doHttpConnection");
        NexageLog.debug("ReportSender", "params: " + params);

        String strUrl = ActivityConfigurator.getReportUrl();

        HttpURLConnection urlConnection = null;
        OutputStream out = null;
        // This stays -1 if anything throws before a response code is read, and the finally block
        // treats -1 as failure.
        int returnStatus = -1;

        try {
            NexageLog.debug("ReportSender", "open URL connection");
            URL url = new URL(strUrl);

            HttpURLConnection.setFollowRedirects(true);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

            urlConnection.setRequestMethod("POST");

            if (AdController.userAgent != null && AdController.userAgent.length() > 0) {
                urlConnection.setRequestProperty("User-Agent", AdController.userAgent);
            }

            HttpHelper.prepareConnection(urlConnection);
            out = urlConnection.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            
            // The response is logged before its status is read, and both happen after the body has
            // been written.
            HttpHelper.logResponse(urlConnection, "ReportSender");
            returnStatus = urlConnection.getResponseCode();
            NexageLog.info("ReportSender", "Report upload status = " + returnStatus);
        } catch (Exception e) {
            NexageLog.info("ReportSender", "Report upload exception: " + e.getMessage() + ":" + e.toString());
        } finally {
            // commit reports if server responded good
            try {
                // Only 200 and 201 count as success; any other status, including -1, is logged as
                // a rollback and leaves the counters unchanged.
                if (returnStatus == HttpURLConnection.HTTP_OK || returnStatus == HttpURLConnection.HTTP_CREATED) {

                    NexageLog.info("ReportSender",
                            "sent this time: reqs:" + pendingReport.requests.size()
                                    + " disp:" + pendingReport.displays.size()
                                    + " clicks:" + pendingReport.clicks.size());
                    sentRequestCount += pendingReport.requests.size();
                    sentImpressionCount += pendingReport.displays.size();
                    sentClickCount += pendingReport.clicks.size();
                } else {
                    NexageLog.info("ReportSender", "submission failed, rollback");
                }

                ActivityConfigurator.onFlushFinished(returnStatus == HttpURLConnection.HTTP_OK
                        || returnStatus == HttpURLConnection.HTTP_CREATED);
            } catch (Exception e) {
                NexageLog.error("ReportSender", "commit block failed", e);
            } finally {
                // The stream and the connection are closed separately, and close errors are
                // ignored so a failure in one cannot stop the other.
                if (out != null) {
                    try {
                        out.close();
                        NexageLog.debug("ReportSender", "close out");

                    } catch (Exception e) {
                    }
                }

                if (urlConnection != null) {
                    try {
                        urlConnection.disconnect();
                        NexageLog.debug("ReportSender", "disconnect connection");

                    } catch (Exception e) {
                    }
                }

            }
        }
    }
}
