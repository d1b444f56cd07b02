package com.meldelix.gems;

/**
 * One Facebook app request sent to the player: a gift or an ask, whose payload (the request's
 * data, JSON) says which. Requests are equal when their ids are, and sort oldest first.
 */
public class AppRequest implements Comparable<AppRequest> {
    private final String id;
    private String message;
    private final String payload;
    private final String senderId;
    private final String senderName;
    private final long createdTime;

    public AppRequest(String id, String message, String payload, String senderId, String senderName,
            long createdTime) {
        this.id = id;
        this.message = message;
        this.payload = payload;
        this.senderId = senderId;
        this.senderName = senderName;
        this.createdTime = createdTime;
    }

    public String getId() {
        return id;
    }

    public String getRequestId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The text the inbox shows for the request: its message. */
    public String getName() {
        return message;
    }

    public String getPayload() {
        return payload;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    /** Unix seconds. */
    public long getCreatedTime() {
        return createdTime;
    }

    @Override
    public int compareTo(AppRequest other) {
        int order = Long.compare(createdTime, other.createdTime);
        return order != 0 ? order : String.valueOf(id).compareTo(String.valueOf(other.id));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AppRequest
                && String.valueOf(id).equals(String.valueOf(((AppRequest) other).id));
    }

    @Override
    public int hashCode() {
        return String.valueOf(id).hashCode();
    }
}
