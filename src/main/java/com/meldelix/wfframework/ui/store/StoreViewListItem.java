package com.meldelix.wfframework.ui.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.gems.ItemData;
import com.meldelix.gems.googleplay.R;

import java.text.NumberFormat;

/**
 * One row of the store: the item's picture, name and price. Its layout, {@link #getLayoutId()},
 * is inflated into it on construction and holds {@code store_item_image}, {@code store_item_name}
 * and {@code store_item_price}.
 */
public abstract class StoreViewListItem extends LinearLayout {
    protected final ImageView imageView;
    protected final TextView nameView;
    protected final TextView priceView;

    public StoreViewListItem(Context context) {
        super(context);
        inflate(context, getLayoutId(), this);
        imageView = (ImageView) findViewById(R.id.store_item_image);
        nameView = (TextView) findViewById(R.id.store_item_name);
        priceView = (TextView) findViewById(R.id.store_item_price);
    }

    protected abstract int getLayoutId();

    /** Shows the item with its picture; the picture is at hand whether or not it was prefetched. */
    public void setCoinProductPackage(ItemData item, Bitmap image, boolean prefetch) {
        imageView.setImageBitmap(image);
        bindItem(item, item.getPrice() == 0);
    }

    public void setCoinProductPackage(ItemData item, int imageResId, boolean prefetch) {
        imageView.setImageResource(imageResId);
        bindItem(item, item.getPrice() == 0);
    }

    /** Shows the item's name and its price, or "Free" when it costs nothing and freeSubTitle is set. */
    protected void bindItem(ItemData item, boolean freeSubTitle) {
        nameView.setText(item.getDefaultName());
        priceView.setText(freeSubTitle ? getContext().getString(R.string.store_free)
                : NumberFormat.getNumberInstance().format(item.getPrice()));
    }
}
