/*
 * onCreate sets the content view before calling initViews, so views looked up there already exist.
 * The chat fragment and the action bar title come from the two overrides below.
 */
package com.meldelix.gems.ui.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meldelix.gems.BaseSettingsActivity;
import com.meldelix.gems.googleplay.R;

/** The open game's chat screen: hosts {@link GemsChatFragment}. */
public class GemsChatActivity extends BaseSettingsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initViews();
    }

    @Override
    protected Fragment createFragment() {
        return new GemsChatFragment();
    }

    @Override
    public String getActionBarTitle() {
        // The title reuses the string of the round results screen's chat button.
        return getString(R.string.txt_round_results_button_chat);
    }
}
