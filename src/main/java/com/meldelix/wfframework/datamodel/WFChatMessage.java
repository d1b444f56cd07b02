package com.meldelix.wfframework.datamodel;

import java.util.Date;

/** A chat message of a game's chat: who sent it, its text, and when. */
public class WFChatMessage {
  private final long messageId;
  private final long gameId;
  private final long senderId;
  private final String text;
  private final Date createdAt;

  public WFChatMessage(long messageId, long gameId, long senderId, String text, Date createdAt) {
    this.messageId = messageId;
    this.gameId = gameId;
    this.senderId = senderId;
    this.text = text;
    this.createdAt = createdAt;
  }

  public long getMessageId() {
    return messageId;
  }

  public long getGameId() {
    return gameId;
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
