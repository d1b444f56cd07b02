/*
 * Renders one store row. The framework's bindItem fills the row first, and then this class
 * overrides the name with a localized string and the price with a locale-formatted number. It also
 * shows a quantity, except for the "noads" item, where the quantity view is hidden. The buy button
 * and the price paint are exposed so that callers can measure and size buttons across rows.
 */
package com.meldelix.gems.ui.store;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.meldelix.gems.LocalizedStrings;
import com.meldelix.gems.AppHolder;
import com.meldelix.gems.ItemData;
import com.meldelix.gems.ItemQuantity;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.store.StoreViewListItem;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class GemsStoreViewListItem extends StoreViewListItem {
	private static final String TAG = GemsStoreViewListItem.class.getSimpleName();

	/**
	 * Field initializers run after super(context) returns, so these lookups find views only if the
	 * superclass constructor has already inflated the layout named by getLayoutId.
	 */
	private final TextView quantityView = (TextView) findViewById(R.id.store_item_quantity);
	private final View buyButton = findViewById(R.id.store_buy_button);

	public GemsStoreViewListItem(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.store_cell;
	}

	public void setBuyButtonWidth(int width){
		// The existing layout params are changed in place, so the new width takes effect on the
		// next layout pass.
		buyButton.getLayoutParams().width = width;
	}

	public Paint getPriceTextPaintReference(){
		return priceView.getPaint();
	}
	
	public View getBuyButtonView(){
		return buyButton;
	}

	@Override
	protected void bindItem(final ItemData item, boolean freeSubTitle) {
		super.bindItem(item, freeSubTitle);

        if ("noads".equalsIgnoreCase(item.getName())) {
            quantityView.setVisibility(View.GONE);
        } else {
            quantityView.setText(getFormattedQuantity(item));
            quantityView.setVisibility(View.VISIBLE);
        }

        nameView.setText(getLocalizedName(item));
        // The price uses the device's default number format, unlike the quantity, which is always
        // formatted with US grouping.
        priceView.setText(getContext().getString(R.string.store_view_list_item_price, NumberFormat.getNumberInstance().format(item.getPrice())));
	}

	private String getLocalizedName(ItemData item) {
		// Dots and hyphens become underscores to form a resource key; for example, "gems.pack-100"
		// becomes "gems_pack_100", and the item's default name is passed along with it.
		String applicationResourceKey = item.getProductKey().replaceAll("[.-]", "_");
		return LocalizedStrings.getString(AppHolder.getInstance().getApplicationContext(), applicationResourceKey, item.getDefaultName());
	}
	
    /**
     * Retrieves the item quantity for the specified ItemData.
     * @param item - The ItemData.
     * @return The quantity value. This will return an empty string for items that aren't of quantity.
     */
    private String getFormattedQuantity(final ItemData item) {
        String formattedQuantity = "";

        List<ItemQuantity> itemQuantities = item.getQuantities();
        // Only an item with exactly one quantity gets a number; no quantities, several quantities
        // or a null list give an empty string.
        if (itemQuantities != null && itemQuantities.size() == 1) {

            int coinCount = itemQuantities.get(0).getAmount();
            // Locale.US fixes the grouping, so an amount of 12500 shows as "12,500" on every
            // device.
            formattedQuantity = NumberFormat.getNumberInstance(Locale.US).format(coinCount);
        }

        return formattedQuantity;
    }
}
