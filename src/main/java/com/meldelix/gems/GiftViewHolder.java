/*
 * Holds a gift cell with its root view as background, so coloring it tints the whole row.
 */
package com.meldelix.gems;

import android.view.View;

public class GiftViewHolder extends ListViewHolderBase {
	final GiftInboxAdapter adapter;

	public final View background;

	public GiftViewHolder(GiftInboxAdapter adapter, View baseView) {
		super(adapter, baseView);

		this.adapter = adapter;
		this.background = baseView;
	}
}
