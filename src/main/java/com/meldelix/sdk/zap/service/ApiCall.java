/*
 * Each execute call starts its own named thread. On that thread, send builds and posts the JSON
 * request, createResult turns the reply into a Result, and postExecute is then queued on the main
 * looper. send never throws: any failure it catches becomes a response with status 0, so
 * createResult always gets a response. Calls share nothing but the fields set at construction.
 */
package com.meldelix.sdk.zap.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meldelix.gems.Analytics;
import com.meldelix.sdk.zap.network.SimpleHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call of a plugin's method on the ad service, whose URL is the setting AdEngineUrl. execute
 * builds the parameters and posts {plugin, method, parameters} off the calling thread, makes the
 * result from the reply (or from the failure), and hands it to postExecute on the main thread.
 */
public abstract class ApiCall<Result> {
    private static final String TAG = "ApiCall";
    /**
     * Used for both the connect timeout and the read timeout, 30 seconds each.
     */
    private static final int TIMEOUT_MS = 30000;
    private final String plugin;
    private final String method;

    public ApiCall(String plugin, String method) {
        this.plugin = plugin;
        this.method = method;
    }

    public abstract JSONObject getParameters() throws JSONException;

    public abstract Result createResult(SimpleHttpResponse response);

    protected void postExecute(Result result) {
    }

    public void execute() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // createResult runs on this worker thread, so it must not touch views; only
                // postExecute runs on the main thread.
                final Result result = createResult(send());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        postExecute(result);
                    }
                });
            }
        }, "ApiCall " + method).start();
    }

    private SimpleHttpResponse send() {
        try {
            JSONObject request = new JSONObject();
            request.put("plugin", plugin);
            request.put("method", method);
            request.put("parameters", getParameters());
            // The URL is read from the config on each call, so a changed setting takes effect with
            // the next request.
            String url = Analytics.getConfig().getString("AdEngineUrl", "http://localhost/");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Closing the stream finishes the request body before getResponseCode waits for
                // the reply.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.toString().getBytes("UTF-8"));
                }
                int status = connection.getResponseCode();
                // Statuses of 400 and up are read from the error stream; when there is none, the
                // body is null.
                return new SimpleHttpResponse(status,
                        read(status < 400 ? connection.getInputStream() : connection.getErrorStream()));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException | RuntimeException e) {
            // A failing getParameters, a malformed URL or a network error all end here, giving
            // status 0 and the exception's text as the body.
            Log.e(TAG, method + " failed", e);
            return new SimpleHttpResponse(0, String.valueOf(e));
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
