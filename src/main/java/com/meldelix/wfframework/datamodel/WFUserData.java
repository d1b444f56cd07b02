package com.meldelix.wfframework.datamodel;

/** The signed-in user's data that changes as they play: their coins. */
public class WFUserData {
  private final long userId;
  private long coin;
  private final WFUser user;

  public WFUserData(long userId, long coin) {
    this.userId = userId;
    this.coin = coin;
    this.user = null;
  }

  /** A user record as the server sends it: the user with their coins. */
  public WFUserData(WFUser user) {
    this.userId = user.getUserId();
    this.coin = user.getCoin();
    this.user = user;
  }

  /** The user this data came with, or null. */
  public WFUser getUser() {
    return user;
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
