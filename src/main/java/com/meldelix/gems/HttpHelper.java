/*
 * Builds the query that every ad request carries (dcn, SDK version and test or live mode), sets
 * the shared charset header, logs responses and runs plain GETs. get appends the base parameters
 * and then the caller's own, opens the connection and stores it in current[0] for the caller. It
 * reads the body as UTF-8 and disconnects whatever the outcome.
 */
package com.meldelix.gems;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The ad SDK's HTTP helpers: the parameters every request carries, and plain GETs. */
class HttpHelper {
    static StringBuilder buildBaseParams() {
        // A null dcn is encoded as an empty value, so the query always starts with "dcn=".
        StringBuilder params = new StringBuilder("dcn=").append(encode(NexageAdManager.getDcn()));
        params.append("&ver=5.4.6&mode=").append(NexageAdManager.isTestMode() ? "test" : "live");
        return params;
    }

    static void prepareConnection(HttpURLConnection connection) {
        connection.setRequestProperty("Accept-Charset", "utf-8");
    }

    static void logResponse(HttpURLConnection connection, String tag) throws IOException {
        NexageLog.debug(tag, "response " + connection.getResponseCode() + " " + connection.getResponseMessage());
    }

    static String encode(String value) {
        try {
            // Null becomes the empty string instead of failing; for example "a b&c" becomes
            // "a+b%26c".
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every JVM must support UTF-8, so this cannot happen; wrapping it unchecked spares
            // callers a checked exception.
            throw new IllegalStateException(e);
        }
    }

    /** GETs the URL with the base parameters added; the body, or null unless the answer is 200. */
    static String get(String url, String params, int timeoutMs, HttpURLConnection[] current) throws IOException {
        String full = url + (url.indexOf('?') < 0 ? "?" : "&") + buildBaseParams() + params;
        HttpURLConnection connection = (HttpURLConnection) new URL(full).openConnection();
        // The connection is handed out before any network I/O, so the caller holds it for the
        // whole request.
        if (current != null) {
            current[0] = connection;
        }
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            if (AdController.userAgent != null) {
                connection.setRequestProperty("User-Agent", AdController.userAgent);
            }
            prepareConnection(connection);
            // getResponseCode sends the request. A non-200 answer gives null rather than an
            // exception, while network failures and timeouts surface as IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
