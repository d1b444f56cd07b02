package com.meldelix.gems;

import android.app.Application;

/** The application object as the rest of the code reaches it, with the app's feature flags. */
public class AppHolder extends Application {
  private static AppHolder instance;

  public static AppHolder getInstance() {
    return instance;
  }

  public static AppHolder get() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    ServiceLocator.init();
  }
}
