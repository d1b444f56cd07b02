/*
 * Finds a row's spin and gift panel views once and wires the two clickable containers to listeners
 * that forward taps to the fragment. The adapter creates one holder per row view and keeps it in
 * the view's tag.
 */
package com.meldelix.gems;

import android.view.View;

import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.widget.TextView;

public class SpinViewHolder {
	final GameListAdapter adapter;

	public final View clickableContainer;
	public final TextView titleView;
	public final TextView messageView;
	/**
	 * The badge is a plain Android TextView, unlike the best-fit framework views around it.
	 */
	public final android.widget.TextView badgeView;

	public final View giftContainer;
	public final TextView giftTitleView;
	public final TextView giftMessageView;

	public final View panelContainer;

	public SpinViewHolder(GameListAdapter adapter, View view) {
		this.adapter = adapter;
		clickableContainer = view.findViewById(R.id.spin_clickable_container);
		titleView = (TextView) view.findViewById(R.id.game_list_item_title);
		messageView = (TextView) view.findViewById(R.id.text_spin_message);
		badgeView = (android.widget.TextView) view.findViewById(R.id.spin_icon_badge);

		giftContainer = view.findViewById(R.id.gift_clickable_container);
		giftTitleView = (TextView) view.findViewById(R.id.gift_title);
		giftMessageView = (TextView) view.findViewById(R.id.gift_message);

		panelContainer = view.findViewById(R.id.panel_container);

		// Listeners are set here, once per holder, so rebinding a recycled row never adds them
		// again.
		clickableContainer.setOnClickListener(new SpinClickListener(this, adapter));
		giftContainer.setOnClickListener(new GiftClickListener(this, adapter));
	}
}
