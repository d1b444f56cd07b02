package com.meldelix.wfframework.datamodel;

import android.util.Base64;

import java.util.Date;
import java.util.Map;

/** A player of the game as the server knows them. */
public class WFUser {
  private final long userId;
  private final String login;
  private final String name;
  private final String emailAddress;
  private final String requestKey;
  private String encodedAuthentication;

  public WFUser(long userId, String name, String email) {
    this(userId, email, name, email, null, null, null, null, null, null, null, null, null, null,
        null, -1, null);
  }

  /**
   * The full form the server's user record fills: id, login, name, email, Facebook id and name,
   * first and last name, picture URL, phone, country, creation and last-game dates, custom data,
   * the rank (-1 for none) and the request key that the server hands out for encrypted requests.
   */
  public WFUser(long userId, String login, String name, String emailAddress, String facebookId,
      String facebookName, String firstName, String lastName, String pictureUrl, String phone,
      String country, Date createdAt, Date lastGameActiveDate, Map<String, String> customData,
      String encodedAuthentication, int rank, String requestKey) {
    this.userId = userId;
    this.login = login;
    this.name = name;
    this.emailAddress = emailAddress;
    this.encodedAuthentication = encodedAuthentication;
    this.requestKey = requestKey;
  }

  public long getUserId() {
    return userId;
  }

  public String getLogin() {
    return login;
  }

  public String getName() {
    return name;
  }

  public String getEmail() {
    return emailAddress;
  }

  public String getEmailAddress() {
    return emailAddress;
  }

  public String getDisplayName() {
    return name;
  }

  public String getRequestKey() {
    return requestKey;
  }

  /** The Authorization header value that signs in as this user: HTTP Basic of email and password. */
  public String getEncodedAuthentication() {
    return encodedAuthentication;
  }

  public void setEncodedAuthentication(String email, String password) {
    String pair = email + ":" + password;
    encodedAuthentication = "Basic " + Base64.encodeToString(pair.getBytes(), Base64.NO_WRAP);
  }
}
