package com.meldelix.wfframework.datamodel;

/** A user's record as the server sends it. */
public class WFUserData {
  private final WFUser user;

  public WFUserData(WFUser user) {
    this.user = user;
  }

  public WFUser getUser() {
    return user;
  }
}
