/*
 * Forwards a tap on the gift panel to the fragment, which must implement SpinActionListener or the
 * cast throws.
 */
package com.meldelix.gems;

import android.view.View;

class GiftClickListener implements View.OnClickListener {
	final SpinViewHolder holder;
	final GameListAdapter adapter;

	GiftClickListener(SpinViewHolder holder, GameListAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		((SpinActionListener) holder.adapter.fragment).onGiftClicked();
	}
}
