package com.meldelix.gems;

import android.content.Context;

import com.meldelix.gems.app.GemsApplication;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

/**
 * The signed-in user as the app knows them: their record with its data (coins, and energy and
 * spins in the extended data), which the {@link DataService} loads and keeps. Until it is loaded
 * the session's own user stands in.
 */
public class UserCenter {
    private final boolean initialize;
    /** The user whose record a first load has been started for. */
    private volatile long loadingUserId;

    /**
     * @param initialize whether to load the signed-in user's record when it is first asked for
     */
    public UserCenter(boolean initialize, boolean useDatabase, boolean unused) {
        this.initialize = initialize;
    }

    public Context getContext() {
        return GemsApplication.getInstance();
    }

    public WFUserPreferences getUserPreferences() {
        return new WFUserPreferences(getContext());
    }

    public boolean hasCurrentUser() {
        return ServiceLocator.getSessionManager().isLoggedIn();
    }

    /** Whether the signed-in user's record has been loaded. */
    public boolean isUserReady() {
        return ServiceLocator.getDataService().isLoaded();
    }

    public WFUser getCurrentUser() {
        if (initialize && !isUserReady() && loadingUserId != getUserId()) {
            loadingUserId = getUserId();
            ServiceLocator.getDataService().loadUserData(null);
        }
        return ServiceLocator.getDataService().getCurrentUser();
    }

    /** The user whose data the app changes locally (the same record the getters hand out). */
    public WFUser getCurrentUserForEdit() {
        return getCurrentUser();
    }

    /** The signed-in user's id, 0 when nobody is signed in. */
    public long getUserId() {
        WFUser user = ServiceLocator.getSession().getUser();
        return user == null ? 0 : user.getUserId();
    }

    public String getCurrentUserKey() {
        return String.valueOf(getUserId());
    }

    /** A player the app knows: the signed-in user or an opponent ({@link UserService}). */
    public WFUser getUser(long userId) {
        return ServiceLocator.getUserService().getUser(userId);
    }

    public WFUser getUser(String facebookId) {
        WFUser user = getCurrentUser();
        boolean same = user != null && facebookId != null && facebookId.equals(user.getFacebookId());
        return same ? user : null;
    }
}
