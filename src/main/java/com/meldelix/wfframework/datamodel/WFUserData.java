package com.meldelix.wfframework.datamodel;

/** The signed-in user's data that changes as they play: their coins. */
public class WFUserData {
  private final long userId;
  private long coin;

  public WFUserData(long userId, long coin) {
    this.userId = userId;
    this.coin = coin;
  }

  public long getUserId() {
    return userId;
  }

  public long getCoin() {
    return coin;
  }

  public void setCoin(long coin) {
    this.coin = coin;
  }
}
