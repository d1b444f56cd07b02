package com.meldelix.gems;

import android.view.View;

import com.meldelix.gems.googleplay.R;

/** The quick-play header at the top of the list: its label and its two tabs. */
public class HeaderViewHolder extends TabHolder {
    public final View labelView;

    HeaderViewHolder(View view) {
        super(view);
        labelView = view.findViewById(R.id.game_list_header_label);
    }
}
