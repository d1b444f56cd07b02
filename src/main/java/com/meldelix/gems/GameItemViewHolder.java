/*
 * Looks up the text fields and action area of one game's list row once, by id, in the row's view,
 * so that binding code can fill them without searching again.
 */
package com.meldelix.gems;

import android.view.View;
import android.widget.TextView;

import com.meldelix.gems.googleplay.R;

/** A game's row: status title, the three round columns, last-move time, status detail, actions. */
public class GameItemViewHolder extends TitleViewHolder {
    public final TextView column1View;
    public final TextView column2View;
    public final TextView column3View;
    public final TextView detailView;
    public final TextView statusView;
    /**
     * Kept as a plain View, not cast, so any kind of view may carry this id.
     */
    public final View actionContainer;
    public final TextView chatBadgeView;

    GameItemViewHolder(View view) {
        super(view);
        // Each cast throws ClassCastException if the layout gives one of these ids to a view that
        // is not a TextView, and a field is null when the layout lacks its id.
        column1View = (TextView) view.findViewById(R.id.game_list_item_column1);
        column2View = (TextView) view.findViewById(R.id.game_list_item_column2);
        column3View = (TextView) view.findViewById(R.id.game_list_item_column3);
        detailView = (TextView) view.findViewById(R.id.game_list_item_detail);
        statusView = (TextView) view.findViewById(R.id.game_list_item_status);
        actionContainer = view.findViewById(R.id.game_list_item_actions);
        chatBadgeView = (TextView) view.findViewById(R.id.game_list_item_chat_badge);
    }
}
