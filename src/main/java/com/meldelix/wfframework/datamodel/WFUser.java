package com.meldelix.wfframework.datamodel;

/** A player of the game as the server knows them. */
public class WFUser {
  private final long userId;
  private final String name;
  private final String email;

  public WFUser(long userId, String name, String email) {
    this.userId = userId;
    this.name = name;
    this.email = email;
  }

  public long getUserId() {
    return userId;
  }

  public String getName() {
    return name;
  }

  public String getEmail() {
    return email;
  }

  public String getDisplayName() {
    return name;
  }
}
