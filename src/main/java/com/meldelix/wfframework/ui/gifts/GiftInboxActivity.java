/*
 * Shows the gift inbox screen and puts in its container the fragment that the subclass builds in
 * createFragment. The fragment is added only on a fresh start, because the fragment manager
 * restores the old one after recreation.
 */
package com.meldelix.wfframework.ui.gifts;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meldelix.gems.googleplay.R;

/** The gift inbox's screen: it hosts the fragment that the app makes. */
public abstract class GiftInboxActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_inbox_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.gift_inbox_container, createFragment()).commit();
        }
    }

    protected abstract GiftInboxFragment createFragment();
}
