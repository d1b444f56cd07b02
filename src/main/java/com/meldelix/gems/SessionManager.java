package com.meldelix.gems;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

/** Who is signed in: the session store the code reaches through {@link ServiceLocator}. */
public class SessionManager {
  private final Session session;

  SessionManager(Context context) {
    session = new Session(context.getSharedPreferences("session", Context.MODE_PRIVATE));
  }

  public Session getSession() {
    return session;
  }

  public WFUser getCurrentUser() {
    return session.getUser();
  }

  public boolean isLoggedIn() {
    return session.getUser() != null;
  }

  public void signIn(WFUser user, String authToken) {
    session.signIn(user, authToken);
  }

  public void signOut() {
    session.signOut();
  }
}
