package com.meldelix.gems;

import android.app.Activity;
import android.view.View;

import com.meldelix.gems.ui.gifts.GemsGiftInboxFragment;

/** The gift inbox's close button: closes the inbox's screen. */
public class CloseClickListener2 implements View.OnClickListener {
    final GemsGiftInboxFragment fragment;

    public CloseClickListener2(GemsGiftInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
