package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * One call to the game server. {@link #execute()} opens the connection to the request's URL, lets
 * the subclass set its headers, writes the body, reads the status, the headers and the body, and
 * parses a JSON body with Gson into the result. The {@link RemoteService} runs it on a worker
 * thread, then calls {@link #deliverProgress()} and {@link #deliverResult()} on the thread that
 * the caller's {@link CallbackThread} names.
 */
public abstract class BaseCommand<Result> {
    /** Statuses the client gives itself: a failure of its own, no connection, a time-out. */
    static final int STATUS_CLIENT_ERROR = 600;
    static final int STATUS_NO_CONNECTION = 601;
    static final int STATUS_TIMEOUT = 602;
    private static final int TIMEOUT_MILLIS = 30000;

    protected final Context context;
    /** 0 on success, else the failed status (or an ErrorCode ordinal that a subclass set). */
    protected int errorCode;
    protected String errorMessage;
    protected Result result;

    protected BaseCommand(Context context) {
        this.context = context;
    }

    protected abstract BaseRequest createRequest();

    protected Result parseResponse(JsonObject object) {
        return null;
    }

    protected Result parseResponse(JsonArray array) {
        return null;
    }

    protected void setRequestHeaders(HttpURLConnection connection) {
    }

    protected void readResponseHeaders(HttpURLConnection connection) {
    }

    /** Returns 0 for a success status, else the status as this command's error code. */
    protected int processStatus(int statusCode) {
        return statusCode >= 200 && statusCode < 300 ? 0 : statusCode;
    }

    protected void setErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public abstract void noop();

    public abstract void clearCallback();

    public abstract void deliverResult();

    public abstract void deliverProgress();

    /** Runs the call on the calling thread and keeps its result or error for delivery. */
    public void execute() {
        HttpURLConnection connection = null;
        try {
            BaseRequest request = createRequest();
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            connection.setRequestMethod(request.getMethod());
            setRequestHeaders(connection);
            String body = request.getBody();
            if (!"GET".equals(request.getMethod()) && !"DELETE".equals(request.getMethod())) {
                byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
                if (request.getRequestType() != DataType.None) {
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                }
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int status = connection.getResponseCode();
            readResponseHeaders(connection);
            String text = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            int error = processStatus(status);
            if (error != 0) {
                setErrorCode(error, text);
            } else if (request.getResponseType() == DataType.JSON) {
                result = parseResponse(JsonParser.parseString(text).getAsJsonObject());
            } else if (request.getResponseType() == DataType.JSONArray) {
                result = parseResponse(JsonParser.parseString(text).getAsJsonArray());
            }
        } catch (SocketTimeoutException e) {
            setErrorCode(processStatus(STATUS_TIMEOUT), e.toString());
        } catch (IOException e) {
            setErrorCode(processStatus(STATUS_NO_CONNECTION), e.toString());
        } catch (RuntimeException e) {
            setErrorCode(processStatus(STATUS_CLIENT_ERROR), e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
