package com.meldelix.gems;

/**
 * GiftItem is a container for all the relevant data to describe a single gift dialog request.
 */
public class GiftItem {
    /**
     * May be null. A successful frictionless send then adds nothing, and if no other item adds a
     * request the listener gets a failure.
     */
    private final AppRequest request;
    /** The Facebook ID of the intended recipient. */
    private final String recipientId;
    /** This title will appear in the FB Dialog causing the request to be sent. */
    private final String title;
    /** This message will be sent to the recipient. */
    private final String message;
    /** This string will live on the AppRequest that the recipient can read. */
    private final String data;

    public GiftItem(AppRequest request, String recipientId, String title, String message, String data) {
        this.request = request;
        this.recipientId = recipientId;
        this.title = title;
        this.message = message;
        this.data = data;
    }

    public AppRequest getRequest() {
        return request;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
