package com.meldelix.gems;

import com.meldelix.wfframework.datamodel.WFUser;

/** The players the app knows: the signed-in user and the others it has met. */
public interface UserService {
  WFUser getCurrentUser();

  /** The player, or null when the app does not know them. */
  WFUser getUser(long userId);

  boolean isUserCached(long userId);
}
