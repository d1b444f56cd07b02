package com.meldelix.gems;

import android.app.Application;

import com.meldelix.sdk.mobileads.MeldelixAdsManager;

/** The application object as the rest of the code reaches it, with the app's feature flags. */
public class AppHolder extends Application {
  private static AppHolder instance;

  public static AppHolder getInstance() {
    return instance;
  }

  public static AppHolder get() {
    return instance;
  }

  /** Whether the store offers the no-ads pack (setting NoAdsEnabled, on by default). */
  public static boolean isNoAdsEnabled() {
    return Boolean.parseBoolean(Analytics.getConfig().getString("NoAdsEnabled", "true"));
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    ServiceLocator.init();
    if (getAdsConfig() != null) {
      MeldelixAdsManager.start(getAdsConfig());
    }
  }

  /** The ads configuration, the ad mediation server's URL (setting AdsMediationUrl); null without ads. */
  public String getAdsConfig() {
    return Analytics.getConfig().getString("AdsMediationUrl", null);
  }

  /** Whether the app offers Facebook features (setting FacebookConnectEnabled, on by default). */
  public boolean isFacebookConnectEnabled() {
    return Boolean.parseBoolean(Analytics.getConfig().getString("FacebookConnectEnabled", "true"));
  }

  /** Whether the app shows ads: when an ads configuration is set. */
  public boolean isAdsEnabled() {
    return getAdsConfig() != null;
  }
}
