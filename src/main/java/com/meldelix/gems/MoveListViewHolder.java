package com.meldelix.gems;

import android.view.View;
import android.widget.TextView;

import com.meldelix.gems.googleplay.R;

/**
 * Adds three text views to the ChatViewHolder base: round played, round number and score. They are
 * looked up by id once per row view, so MoveListAdapter.bindView can fill them on every bind
 * without searching again.
 */
class MoveListViewHolder extends ChatViewHolder {
    final MoveListAdapter adapter;

    public TextView roundPlayedView;
    public TextView roundPlayedNumberView;
    public TextView scoreView;

    public MoveListViewHolder(MoveListAdapter adapter, View view) {
        super(adapter, view);
        this.adapter = adapter;
        roundPlayedView = (TextView) view.findViewById(R.id.chat_view_list_item_move_round_played);
        roundPlayedNumberView = (TextView) view.findViewById(R.id.chat_view_list_item_move_round_played_number);
        scoreView = (TextView) view.findViewById(R.id.chat_view_list_item_move_score);
    }
}
