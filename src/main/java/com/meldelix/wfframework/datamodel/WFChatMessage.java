package com.meldelix.wfframework.datamodel;

import java.util.Date;

/** A message of a game's chat: who sent it, its text, and when. */
public class WFChatMessage {
    private final long senderId;
    private final String text;
    private final Date createdAt;

    public WFChatMessage(long senderId, String text, Date createdAt) {
        this.senderId = senderId;
        this.text = text;
        this.createdAt = createdAt;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getText() {
        return text;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
