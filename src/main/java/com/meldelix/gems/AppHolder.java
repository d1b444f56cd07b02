package com.meldelix.gems;

import android.app.Application;
import android.content.SharedPreferences;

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

    /** This app's id, as the install tracker knows it. */
    public String getAppId() {
        return AppInfo.getApp().getAppSkuQualifierString();
    }

    /** Notes that the user reached a step of the first-time experience (the tutorial), once. */
    public void markFtueStep(String step) {
        SharedPreferences steps = getSharedPreferences("ftue_steps", MODE_PRIVATE);
        if (!steps.contains(step)) {
            steps.edit().putLong(step, System.currentTimeMillis()).apply();
        }
    }

    /** Whether the store offers the no-ads pack (setting NoAdsEnabled, on by default). */
    public static boolean isNoAdsEnabled() {
        return Analytics.getConfig().getBoolean("NoAdsEnabled", true);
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

    /** Whether an invited game opens with its creator's round (setting DeferredEnabled, on by default). */
    public boolean isDeferredEnabled() {
        return Analytics.getConfig().getBoolean("DeferredEnabled", true);
    }

    /** Whether the app offers Facebook features (setting FacebookConnectEnabled, on by default). */
    public boolean isFacebookConnectEnabled() {
        return Analytics.getConfig().getBoolean("FacebookConnectEnabled", true);
    }

    /** Whether the app shows ads: when an ads configuration is set. */
    public boolean isAdsEnabled() {
        return getAdsConfig() != null;
    }
}
