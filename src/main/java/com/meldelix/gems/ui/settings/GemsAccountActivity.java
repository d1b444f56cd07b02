/*
 * Account settings screen: onCreate sets the layout id from the base class and then calls
 * initViews, createFragment yields a new GemsUserAccountSettingsFragment, and the action bar title
 * comes from a string resource.
 */
package com.meldelix.gems.ui.settings;

import android.os.Bundle;

import com.meldelix.gems.BaseSettingsActivity;
import com.meldelix.gems.googleplay.R;

/** The account settings screen: hosts {@link GemsUserAccountSettingsFragment}. */
public class GemsAccountActivity extends BaseSettingsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initViews();
    }

    @Override
    protected GemsUserAccountSettingsFragment createFragment() {
        return new GemsUserAccountSettingsFragment();
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.account_title);
    }
}
