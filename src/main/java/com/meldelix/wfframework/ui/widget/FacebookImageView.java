package com.meldelix.wfframework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meldelix.gems.googleplay.R;

/**
 * A player's picture. Facebook's picture service can't be reached here, so a player with a
 * Facebook id shows the plain Facebook placeholder picture; nothing is fetched.
 */
public class FacebookImageView extends ImageView {
    public FacebookImageView(Context context) {
        super(context);
    }

    public FacebookImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupForFacebookId(String facebookId) {
        setImageResource(R.drawable.facebook_placeholder);
    }
}
