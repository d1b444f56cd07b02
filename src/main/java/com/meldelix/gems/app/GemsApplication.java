package com.meldelix.gems.app;

import com.meldelix.gems.Analytics;
import com.meldelix.gems.AppHolder;

/** The Gems application: the host creates it first and it starts the app's services. */
public class GemsApplication extends AppHolder {
    public static GemsApplication getInstance() {
        return (GemsApplication) AppHolder.getInstance();
    }

    /** The terms of service page, opened in the browser from the settings page. */
    public String getTermsOfServiceUrl() {
        return Analytics.getConfig().getString("TermsOfServiceUrl", "https://www.meldelix.com/terms");
    }

    public String getPrivacyPolicyUrl() {
        return Analytics.getConfig().getString("PrivacyPolicyUrl", "https://www.meldelix.com/privacy");
    }
}
