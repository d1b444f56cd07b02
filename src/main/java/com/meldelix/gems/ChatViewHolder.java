package com.meldelix.gems;

import android.view.View;
import android.widget.TextView;

import com.meldelix.gems.googleplay.R;

/** The views of a chat row: its title, subtitle and the divider under it. */
public class ChatViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final View dividerView;

    public ChatViewHolder(BaseChatAdapter adapter, View view) {
        titleView = (TextView) view.findViewById(R.id.chat_view_list_item_title);
        subtitleView = (TextView) view.findViewById(R.id.chat_view_list_item_subtitle);
        dividerView = view.findViewById(R.id.chat_view_list_item_divider);
    }
}
