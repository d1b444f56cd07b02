/*
 * Closes the gift inbox by finishing the activity that hosts the given fragment when its close
 * button is clicked.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.view.View;

import com.meldelix.gems.ui.gifts.GemsGiftInboxFragment;

/** The gift inbox's close button: closes the inbox's screen. */
public class GiftInboxCloseClickListener implements View.OnClickListener {
    final GemsGiftInboxFragment fragment;

    public GiftInboxCloseClickListener(GemsGiftInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached, so a late click does nothing.
        if (activity != null) {
            activity.finish();
        }
    }
}
