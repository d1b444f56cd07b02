package com.meldelix.sdk.zap.network;

/**
 * A finished HTTP exchange: the status code (0 when no reply came) and the body text (for a failed
 * exchange, the failure's message).
 */
public class SimpleHttpResponse {
    private final int statusCode;
    private final String body;

    public SimpleHttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
