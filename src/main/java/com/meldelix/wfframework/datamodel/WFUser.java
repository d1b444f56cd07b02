package com.meldelix.wfframework.datamodel;

import com.meldelix.gems.Base64Utils;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.Map;

/** A player of the game as the server knows them. */
public class WFUser {
    private final long userId;
    private final String login;
    private final String name;
    private final String email;
    private final String facebookId;
    private final String firstName;
    private final String lastName;
    private String encodedAuthentication;
    private final Date createdAt;
    private final Date lastGameActiveDate;
    private Map<String, String> extendedData;
    private final Map<String, String> customData;
    private final String phoneNumber;
    private final String avatarUrl;
    private final String locale;
    private final long coin;
    private final Date coinUpdatedAt;
    private String requestKey;

    public WFUser(long userId, String name, String email) {
        this(userId, name, name, email, null, null, null, null, null, null, null, null, null, null,
                null, -1, null);
    }

    public WFUser(long userId, String login, String name, String email, String facebookId,
            String firstName, String lastName, String encodedAuthentication, Date createdAt,
            Date lastGameActiveDate, Map<String, String> extendedData, Map<String, String> customData,
            String phoneNumber, String avatarUrl, String locale, long coin, Date coinUpdatedAt) {
        this.userId = userId;
        this.login = login;
        this.name = name;
        this.email = email;
        this.facebookId = facebookId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.encodedAuthentication = encodedAuthentication;
        this.createdAt = createdAt;
        this.lastGameActiveDate = lastGameActiveDate;
        this.extendedData = extendedData;
        this.customData = customData;
        this.phoneNumber = phoneNumber;
        this.avatarUrl = avatarUrl;
        this.locale = locale;
        this.coin = coin;
        this.coinUpdatedAt = coinUpdatedAt;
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
        return email;
    }

    public String getEmailAddress() {
        return email;
    }

    /** The name to show: the user's name, else the login. */
    public String getDisplayName() {
        return name != null && name.length() > 0 ? name : login;
    }

    /** With firstNameOnly, the first name (or the first word of the display name). */
    public String getDisplayName(boolean firstNameOnly) {
        String displayName = getDisplayName();
        if (!firstNameOnly) {
            return displayName;
        }
        if (firstName != null && firstName.length() > 0) {
            return firstName;
        }
        return displayName == null ? null : displayName.trim().split("\\s+")[0];
    }

    public String getFacebookId() {
        return facebookId;
    }

    /** A Facebook id is all digits and not 0. */
    public boolean hasValidFacebookId() {
        return facebookId != null && facebookId.matches("[0-9]+") && !facebookId.matches("0+");
    }

    /** When the user last played a move; null if never. */
    public Date getLastGameActiveDate() {
        return lastGameActiveDate;
    }

    /** Keeps the credentials as an HTTP Basic token, which the server commands send. */
    public void setEncodedAuthentication(String email, String password) {
        String pair = email + ":" + password;
        encodedAuthentication = "Basic " + Base64Utils.encode(pair.getBytes(Charset.forName("UTF-8")));
    }

    public String getEncodedAuthentication() {
        return encodedAuthentication;
    }

    /** The key the server handed out with the user, for the requests it takes encrypted. */
    public String getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    /** Server-side data of the app (energy, spins, ...). */
    public Map<String, String> getExtendedData() {
        return extendedData;
    }

    public void setExtendedData(Map<String, String> extendedData) {
        this.extendedData = extendedData;
    }

    /** The app's own data stored with the user (redeemed promotions, ...). */
    public Map<String, String> getCustomData() {
        return customData;
    }

    /** The user's coins; -1 when the server did not send them. */
    public long getCoin() {
        return coin;
    }
}
