package com.meldelix.gems;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Fetches an HTML ad for a served tag from the ad server at the tag's URL. */
public class AdFetcher {
    private static final Set<HttpURLConnection[]> pending = new HashSet<>();

    /**
     * The ad for the tag, or null when the server has none in time. A VAST document gets a VideoAd,
     * rich-media markup (ORMMA, MRAID) an HtmlAdController, plain markup an HtmlAd. The request goes
     * into the report.
     */
    static AbstractAd fetch(AdController ctrl, AdReport report, Activity activity, String position,
            AdTag tag, int timeoutMs) {
        long start = ActivityConfigurator.now();
        HttpURLConnection[] current = new HttpURLConnection[1];
        String html = null;
        synchronized (pending) {
            pending.add(current);
        }
        try {
            html = HttpHelper.get(tag.url, "&pos=" + HttpHelper.encode(position) + targeting(), timeoutMs, current);
        } catch (Exception e) {
            NexageLog.info(position, "ad request failed: " + e);
        } finally {
            synchronized (pending) {
                pending.remove(current);
            }
        }
        AbstractAd ad = null;
        if (html != null && html.trim().startsWith("<VAST")) {
            try {
                ad = new VideoAd(ctrl, report, new VastParser(new ByteArrayInputStream(html.getBytes("UTF-8"))));
            } catch (Exception e) {
                NexageLog.warn(position, "bad VAST: " + e);
            }
        } else if (html != null && html.length() > 0) {
            if (AbstractAd.isRichMedia(html)) {
                ad = new HtmlAdController(ctrl, report);
            } else {
                ad = new HtmlAd();
                ad.adDelegate = ctrl;
            }
            ad.loadHtml(html);
        }
        if (ad != null) {
            ad.setAdSettings(tag);
        }
        if (report != null) {
            ReportEvent event = new ReportEvent(ad != null ? 1 : 0, start, tag);
            event.setDelay(ActivityConfigurator.now() - start);
            report.addEvent(event);
        }
        return ad;
    }

    /** The targeting settings as request parameters. */
    static String targeting() {
        StringBuilder params = new StringBuilder();
        if (NexageAdManager.getBirthday() != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            params.append("&dob=").append(format.format(NexageAdManager.getBirthday().getTime()));
        }
        if (NexageAdManager.getUserGender() != null) {
            params.append("&gender=").append(NexageAdManager.getUserGender().name().charAt(0));
        }
        if (NexageAdManager.getEthnicity() != null) {
            params.append("&eth=").append(NexageAdManager.getEthnicity().code());
        }
        if (NexageAdManager.getMaritalStatus() != null) {
            params.append("&ms=").append(NexageAdManager.getMaritalStatus().code());
        }
        append(params, "zip", NexageAdManager.getZipCode());
        append(params, "inc", NexageAdManager.getIncome());
        append(params, "q", NexageAdManager.getSearchQuery());
        append(params, "app", NexageAdManager.getAppId());
        return params.toString();
    }

    private static void append(StringBuilder params, String name, String value) {
        if (value != null) {
            params.append('&').append(name).append('=').append(HttpHelper.encode(value));
        }
    }

    /** Stops the ad requests in flight. */
    static void clearPending() {
        synchronized (pending) {
            for (HttpURLConnection[] current : pending) {
                if (current[0] != null) {
                    current[0].disconnect();
                }
            }
        }
    }

    /** Nothing to drop: a fetcher keeps no adapters (NexageInterstitial.worker is never set). */
    void removeAdapter(InterstitialAdapter adapter) {
    }
}
