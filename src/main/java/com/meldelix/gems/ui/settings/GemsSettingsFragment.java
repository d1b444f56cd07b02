/*
 * Main settings list (type 20) that turns on the logout, rate-us, account and legal-link entries.
 * After the base view is built, it attaches a SettingsTouchListener to the inherited contentView.
 * Back closes an open news view first. The terms and privacy URLs from GemsApplication open in a
 * browser, and support opens GemsHelpActivity. The fromSwipe flag labels the support and account
 * analytics events as "swipe" or "menu_icon".
 */
package com.meldelix.gems.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.gems.app.GemsApplication;
import com.meldelix.gems.SettingsListProvider;
import com.meldelix.gems.SettingsTouchListener;
import com.meldelix.gems.Analytics;
import com.meldelix.gems.SettingsListBase;
import com.meldelix.sdk.mobileads.util.IntentHelper;
import com.meldelix.wfframework.ui.settings.NewsView;
import com.meldelix.wfframework.ui.settings.SettingsFragment;

public class GemsSettingsFragment extends SettingsFragment {

    // Boolean noting whether or not this was a swipe or menu icon
    private boolean fromSwipe = false;

    /**
     * Both static accessors return the same inherited newsView field, which can be null, as
     * onBackPressed's check shows.
     */
    public static NewsView getNewsView(GemsSettingsFragment fragment) {
        return fragment.newsView;
    }

    public static NewsView getNewsViewForBinding(GemsSettingsFragment fragment) {
        return fragment.newsView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This runs after super.onCreateView because the listener goes on the inherited
        // contentView.
        contentView.setOnTouchListener(new SettingsTouchListener(this));
        return view;
    }
    
    @Override
    public boolean onBackPressed() {
        // Back is consumed (true is returned) only while a news view exists and is selected.
        // Otherwise the base fragment decides.
        if(newsView != null && newsView.isSelected()) {
            // close the news view if it is showing
            newsView.close();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    protected int getSettingsType() {
        return 20;
    }

    @Override
    protected SettingsListBase createPresenter() {
        return new SettingsListProvider(getActivity());
    }
    
    @Override
    public boolean shouldShowLogout() {
        return true;    
    }
    
    @Override
    public boolean shouldShowRateUs() {
        return true;
    }
    
    @Override
    public boolean shouldShowAccount() {
        return true;
    }
    
    @Override
    public boolean shouldShowLegalLinks() {
        return true;
    }

    @Override
    public void openTermsOfService() {
        // With no app to open the URL, ActivityNotFoundException is caught and the tap does
        // nothing instead of crashing.
        try {
            IntentHelper.launchBrowser(getHostActivity(), GemsApplication.getInstance().getTermsOfServiceUrl());
        } catch(ActivityNotFoundException e) {
        }
    }
    
    @Override
    public void openPrivacyPolicy() {
        try {
            IntentHelper.launchBrowser(getHostActivity(), GemsApplication.getInstance().getPrivacyPolicyUrl());
        } catch(ActivityNotFoundException e) {
        }
    }
    
    /**
     * This must be set before support or account selection for the events to carry the right
     * source. The field defaults to false, which reports "menu_icon".
     */
    public void setFromSwipe(boolean value) {
        this.fromSwipe = value;
    }

    @Override
    public void onSupportSelected() {
        // The base onSupportSelected is not called here; support opens the help screen instead.
        Analytics.getInstance().trackEvent("flows", "options_page", "help_screen", fromSwipe ? "swipe" : "menu_icon", null, null, null);
        startActivity(new Intent(getHostActivity(), GemsHelpActivity.class));
    }

    @Override
    protected void onAccountSettingsOpened() {
        Analytics.getInstance().trackEvent("flows", "options_page", "account_settings", fromSwipe ? "swipe" : "menu_icon", null, null, null);
    }
    
    
}
