// STAND-IN for the Facebook SDK 3: one Graph call, made over HTTP to the session's Graph address
// (the stand-in game server's Graph part) with the session's access token. Parameters go in the
// query string.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public String getGraphPath() {
        return graphPath;
    }

    public static void executeBatchAsync(Request... requests) {
        executeBatchAsync(new RequestBatch(requests));
    }

    public static void executeBatchAsync(final RequestBatch batch) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final List<Response> responses = call(batch);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        complete(batch, responses);
                    }
                });
            }
        });
    }

    public static List<Response> executeBatchAndWait(Request... requests) {
        return executeBatchAndWait(new RequestBatch(requests));
    }

    public static List<Response> executeBatchAndWait(RequestBatch batch) {
        List<Response> responses = call(batch);
        complete(batch, responses);
        return responses;
    }

    private static List<Response> call(RequestBatch batch) {
        List<Response> responses = new ArrayList<Response>();
        // Each request gets its own HTTP call, one after another, while the SDK sends a batch as
        // one Graph batch request.
        for (Request request : batch.requests) {
            responses.add(new Response(request, request.call()));
        }
        return responses;
    }

    private static void complete(RequestBatch batch, List<Response> responses) {
        for (Response response : responses) {
            if (response.getRequest().callback != null) {
                response.getRequest().callback.onCompleted(response);
            }
        }
        for (RequestBatch.Callback callback : batch.callbacks) {
            callback.onBatchCompleted(batch);
        }
    }

    /** The answer's JSON object, or null when there is no session or the call failed. */
    private JSONObject call() {
        // A missing session gives a null answer with no call made, while the SDK would send the
        // request without a token.
        if (session == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            StringBuilder url = new StringBuilder(session.graphUrl).append('/').append(graphPath);
            if (parameters != null) {
                char separator = '?';
                for (String key : parameters.keySet()) {
                    url.append(separator).append(URLEncoder.encode(key, "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8"));
                    separator = '&';
                }
            }
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod(httpMethod.name());
            // The token goes in a bare Authorization header, while the SDK sends it as the
            // access_token parameter.
            connection.setRequestProperty("Authorization", session.accessToken);
            int status = connection.getResponseCode();
            if (status >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
