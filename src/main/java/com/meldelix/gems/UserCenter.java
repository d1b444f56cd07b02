package com.meldelix.gems;

import android.content.Context;

import com.meldelix.gems.app.GemsApplication;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

/**
 * The signed-in user as the app knows them: the session says who is signed in, and {@link
 * #updateUserData} loads their record from the server (coins, energy and spins in the extended
 * data), which the getters then hand out. Until it is loaded the session's own user stands in.
 */
public class UserCenter {
  private final boolean initialize;
  private volatile WFUser loadedUser;
  /** The user whose record a first request has been started for. */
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
    WFUser user = ServiceLocator.getSessionManager().getCurrentUser();
    WFUser loaded = loadedUser;
    return user != null && loaded != null && loaded.getUserId() == user.getUserId();
  }

  public WFUser getCurrentUser() {
    if (isUserReady()) {
      return loadedUser;
    }
    if (initialize && loadingUserId != getUserId()) {
      loadingUserId = getUserId();
      updateUserData(null);
    }
    return ServiceLocator.getSessionManager().getCurrentUser();
  }

  /** The user whose data the app changes locally (the same record the getters hand out). */
  public WFUser getCurrentUserForEdit() {
    return getCurrentUser();
  }

  /** The signed-in user's id, 0 when nobody is signed in. */
  public long getUserId() {
    WFUser user = ServiceLocator.getSessionManager().getCurrentUser();
    return user == null ? 0 : user.getUserId();
  }

  public String getCurrentUserKey() {
    return String.valueOf(getUserId());
  }

  /** A user the center knows: here the signed-in user alone. */
  public WFUser getUser(long userId) {
    WFUser user = getCurrentUser();
    return user != null && user.getUserId() == userId ? user : null;
  }

  public WFUser getUser(String facebookId) {
    WFUser user = getCurrentUser();
    return user != null && facebookId != null && facebookId.equals(user.getFacebookId()) ? user : null;
  }

  /**
   * Loads the signed-in user's record from the server and keeps it; the callback (may be null)
   * gets it on the main thread.
   */
  public void updateUserData(final CompletionCallback<WFUserData> callback) {
    final long userId = getUserId();
    if (userId == 0) {
      if (callback != null) {
        callback.onError(DataError.UserNotFound, "nobody is signed in");
      }
      return;
    }
    ServiceLocator.getRemoteService().execute(new UserDataCommand(getContext(), userId,
        new RequestCallback<WFUserData>() {
          @Override
          public void onSuccess(int requestId, WFUserData result) {
            if (result.getUserId() == getUserId()) {
              loadedUser = result.getUser();
            }
            if (callback != null) {
              callback.onComplete(result);
            }
          }

          @Override
          public void onError(int requestId, ErrorCode errorCode, String errorMessage) {
            if (callback != null) {
              callback.onError(DataError.ServerError, errorMessage);
            }
          }
        }), CallbackThread.BackgroundThreadCallbackToUI);
  }
}
