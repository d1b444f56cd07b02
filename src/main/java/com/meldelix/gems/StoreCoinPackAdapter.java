/*
 * List adapter that builds GemsStoreViewListItem rows from the product list. A row reloads its
 * image only when its tag differs from the product id, so a recycled view already showing that
 * product is left alone. A missing bitmap falls back to a bundled coin-pack drawable. Rows
 * alternate odd and even background colours, and all buy buttons share one width measured from the
 * widest formatted price.
 */
package com.meldelix.gems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.store.GemsStoreViewListItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class StoreCoinPackAdapter extends BaseAdapter {

	private Context context;
	private List<ItemData> products;
	/**
	 * WRAP_CONTENT is negative, so this value also means "not yet measured" until
	 * measurePriceWidth stores a positive width.
	 */
	private int priceWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

	public Object getItem(int position) {
		return getProduct(position);
	}

	public StoreCoinPackAdapter(Context context) {
		this.context = context;
		this.products = new ArrayList<ItemData>();
	}

	public void setProducts(List<ItemData> products) {
		this.products = products;
	}

	public int getCount() {
		return this.products.size();
	}

	public ItemData getProduct(int index) {
		return this.products.get(index);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GemsStoreViewListItem itemView;
		final boolean prefetch = false;

		if (convertView == null) {
			itemView = new GemsStoreViewListItem(this.context);
		} else {
			itemView = (GemsStoreViewListItem) convertView;
		}

		ItemData product = this.getProduct(position);
		// The tag is set to the product id so the next bind of the same product to this view skips
		// the image lookup.
		if(itemView.getTag() == null || !itemView.getTag().equals(product.getId())) {
			Bitmap bmp = Analytics.getImageLoader().getBitmap(product.getImageUrl());
			itemView.setTag(product.getId());

			if (bmp != null) {
				itemView.setCoinProductPackage(product, bmp, prefetch);
			} else {
				itemView.setCoinProductPackage(product, R.drawable.store_coinpack_3, prefetch);
			}
		}

		// Example: positions 0 and 2 get the even colour and positions 1 and 3 the odd colour.
		if (position % 2 == 1) {
			itemView.setBackgroundResource(R.color.store_cell_background_odd);
		} else {
			itemView.setBackgroundResource(R.color.store_cell_background_even);
		}

		itemView.setBuyButtonWidth(measurePriceWidth(itemView));

		return itemView;
	}

	/**
	 * Returns the widest formatted price over all products plus the buy button's left and right
	 * padding, cached once positive. Example: prices drawing 80 and 95 px wide with 10 px padding
	 * on each side give 115.
	 */
	private int measurePriceWidth(GemsStoreViewListItem view) {
		if(this.priceWidth <= 0 && this.products != null) {
			Paint priceTextPaint = view.getPriceTextPaintReference();
			NumberFormat nf = NumberFormat.getNumberInstance();
			float maxWidth = 0;
			double price;
			float width;

			for(ItemData item : this.products) {
				price = item.getPrice();
				width = priceTextPaint.measureText(context.getString(R.string.store_view_list_item_price, nf.format(price)));
				maxWidth = Math.max(width, maxWidth);
			}

			this.priceWidth = (int)maxWidth + 
				view.getBuyButtonView().getPaddingLeft() +
				view.getBuyButtonView().getPaddingRight();
		}

		return this.priceWidth;
	}
}
