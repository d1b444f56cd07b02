/*
 * Options screen: onCreate sets the base class's layout and puts a GemsOptionsFragment in
 * settings_fragment_container through the platform fragment manager, while createFragment returns
 * null.
 */
package com.meldelix.gems.ui.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meldelix.gems.BaseSettingsActivity;
import com.meldelix.gems.googleplay.R;

/** The options screen: hosts {@link GemsOptionsFragment}, a platform preference fragment. */
public class GemsOptionsActivity extends BaseSettingsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Added only on first creation: on recreation the platform restores the fragment itself,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.settings_fragment_container, new GemsOptionsFragment()).commit();
        }
    }

    @Override
    protected Fragment createFragment() {
        return null;
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.options_title);
    }
}
