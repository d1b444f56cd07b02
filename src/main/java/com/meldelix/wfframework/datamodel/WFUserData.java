package com.meldelix.wfframework.datamodel;

/** The signed-in user's data that changes as they play: their coins. */
public class WFUserData {
    private long coin;
    private final WFUser user;

    /** A user record as the server sends it: the user with their coins. */
    public WFUserData(WFUser user) {
        this.coin = user.getCoin();
        this.user = user;
    }

    /** The user this data came with. */
    public WFUser getUser() {
        return user;
    }

    public long getUserId() {
        return user.getUserId();
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }
}
