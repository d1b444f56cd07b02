package com.meldelix.gems;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Map;

/** The players the app knows: the signed-in user and the others it has met. */
public interface UserService {
    WFUser getCurrentUser();

    /** The player, or null when the app does not know them. */
    WFUser getUser(long userId);

    boolean isUserCached(long userId);

    /** Saves the user's custom data keys on the server. */
    void updateCustomData(long userId, Map<String, String> customData);
}
