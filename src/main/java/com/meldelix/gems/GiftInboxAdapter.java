/*
 * Styles the gift inbox cells on top of ListAdapterBase. Each row's background color and requested
 * label follow whether the gift manager marks that request as ignored. The checkbox, the gift name
 * and the sender text are filled through the base adapter's hooks.
 */
package com.meldelix.gems;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.widget.TextView;

public class GiftInboxAdapter extends ListAdapterBase {

	public GiftInboxAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base builds or recycles the cell and its tag, which createViewHolder makes a
		// GiftViewHolder.
		View cellView = super.getView(position, convertView, parent);

		GiftViewHolder viewHolder = (GiftViewHolder) cellView.getTag();
		AppRequest appRequest = getAppRequest(position);
		// Both branches set the color and the label, so a recycled cell never keeps the previous
		// request's look.
		if (ServiceLocator.getGiftManager().isIgnored(appRequest)) {
			viewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.gift_inbox_cell_bg_gift_requested));
			viewHolder.requestedView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.gift_inbox_cell_bg_gift_received));
			viewHolder.requestedView.setVisibility(View.GONE);
		}

		return cellView;
	}

	@Override
	protected void setCheckboxState(AppRequest appRequest, ImageView checkboxImageView, boolean checked) {
		checkboxImageView.setImageResource(checked ? R.drawable.img_checkbox_on : R.drawable.img_checkbox_off);
	}

	@Override
	protected void bindGiftDetails(AppRequest appRequest, TextView giftTextView, TextView senderTextView) {
		giftTextView.setText(appRequest.getName());
		// The sender name fills the request subtext format.
		senderTextView.setText(context.getString(R.string.gifts_inbox_cell_subtext_request, appRequest.getSenderName()));
		senderTextView.setTextAppearance(context, R.style.gift_cell_details_subtext);
	}

	@Override
	protected ListViewHolderBase createViewHolder(View baseView) {
		return new GiftViewHolder(this, baseView);
	}

}
