/*
 * Subclasses supply their own rows, and getItems appends the framework's rate-us and logout rows
 * (ids 8 and 9, type 1) after them. Those two rows appear only when a SettingsFragment is attached
 * and asks for them. Some shouldShow answers are fixed, while the account, terms and privacy
 * answers defer to the attached fragment. setFragment must therefore run before those three are
 * asked.
 */
package com.meldelix.gems;

import android.content.Context;

import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.settings.SettingsFragment;

import java.util.List;

/**
 * Builds the rows of a settings list: the app's own ({@link #buildItems()}), then the framework's
 * rate-us and logout rows when the fragment shows them. The fragment attaches itself before asking.
 */
public abstract class SettingsListBase {
    public static final int ID_RATE_US = 8;
    public static final int ID_LOGOUT = 9;

    private final Context context;
    private SettingsFragment fragment;

    public SettingsListBase(Context context) {
        this.context = context;
    }

    protected abstract List<SettingsListItem> buildItems();

    public List<SettingsListItem> getItems() {
        // buildItems must return a list that accepts add, because the framework rows are appended
        // to it; a fixed-size list would throw UnsupportedOperationException here.
        List<SettingsListItem> items = buildItems();
        // With no fragment attached, neither framework row is added and the result is only the
        // subclass's rows.
        if (fragment != null && fragment.shouldShowRateUs()) {
            items.add(new SettingsListItem(this, 1, ID_RATE_US, R.string.settings_list_item_rate_us_title,
                    R.string.settings_list_item_rate_us_description, R.drawable.settings_list_item_rate_us));
        }
        if (fragment != null && fragment.shouldShowLogout()) {
            items.add(new SettingsListItem(this, 1, ID_LOGOUT, R.string.settings_list_item_logout_title,
                    R.string.settings_list_item_logout_description, R.drawable.settings_list_item_logout));
        }
        return items;
    }

    public Context getContext() {
        return context;
    }

    public SettingsFragment getFragment() {
        return fragment;
    }

    public void setFragment(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public boolean shouldShowStore() {
        return true;
    }

    public boolean shouldShowOptions() {
        return true;
    }

    /**
     * This and the two legal-link getters dereference the fragment without a null check, so they
     * need setFragment to have been called.
     */
    public boolean shouldShowAccount() {
        return fragment.shouldShowAccount();
    }

    public boolean shouldShowHelp() {
        return true;
    }

    /** There is no news feed in this app. */
    public boolean shouldShowNews() {
        return false;
    }

    public boolean shouldShowTerms() {
        return fragment.shouldShowLegalLinks();
    }

    /**
     * Terms and privacy share the fragment's single legal-links switch, so they show or hide
     * together.
     */
    public boolean shouldShowPrivacy() {
        return fragment.shouldShowLegalLinks();
    }
}
