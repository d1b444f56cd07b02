/*
 * Finds the row's title TextView once, so a recycled row can be rebound without looking it up
 * again.
 */
package com.meldelix.gems;

import android.view.View;
import android.widget.TextView;

import com.meldelix.gems.googleplay.R;

/** A row with a title. */
public class TitleViewHolder {
    public final TextView titleView;

    TitleViewHolder(View view) {
        titleView = (TextView) view.findViewById(R.id.game_list_item_title);
    }
}
