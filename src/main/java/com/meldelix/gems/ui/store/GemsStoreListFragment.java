/*
 * Shows store products in a list and logs each step of the store flow to analytics. onCreateView
 * inflates the list and attaches a StoreCoinPackAdapter and a StoreItemClickListener. Clicks,
 * cancellations and completed purchases each log an event before handing over to the framework.
 * Loaded items are passed to a StoreItemsLoadTask, and the static accessors expose the private
 * adapter and product filter to other classes. updateUserView pushes the current coin balance and
 * energy total to the listener the hosting activity sets.
 */
package com.meldelix.gems.ui.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldelix.gems.Analytics;
import com.meldelix.gems.LongSelectionListener;
import com.meldelix.gems.SpinManager;
import com.meldelix.gems.StoreCoinPackAdapter;
import com.meldelix.gems.StoreItemClickListener;
import com.meldelix.gems.StoreItemsLoadTask;
import com.meldelix.gems.AppHolder;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.ItemData;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.store.StoreFragment;

import java.util.List;

public class GemsStoreListFragment extends StoreFragment {

	private ListView listView;
	private StoreCoinPackAdapter adapter;
    private LongSelectionListener listener;
	
	public static StoreCoinPackAdapter getAdapter(GemsStoreListFragment fragment) {
		return fragment.adapter;
	}

	public static boolean isStoreItem(GemsStoreListFragment fragment, ItemData item) {
		return fragment.isStoreProduct(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.listView = (ListView)inflater.inflate(R.layout.store_list, container, false);
		this.listView.setVisibility(View.VISIBLE);
		
		this.adapter = new StoreCoinPackAdapter(this.getActivityContext());
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new StoreItemClickListener(this));

		setStoreOptions(true, false, false, true);
		
		return this.listView;
	}
	
	@Override
	public void onItemClicked(ItemData storeItem) {
		// Every store event uses category "flows" and action "store", with click, cancel or buy as
		// the label and the SKU as its value; the three trailing arguments are always null.
		Analytics.getInstance().logEvent("flows", "store", "click", storeItem.getSku(), null, null, null);
		
		super.onItemClicked(storeItem);
	}
	
	@Override
	public void onPurchaseCancelled(String sku) {
		Analytics.getInstance().logEvent("flows", "store", "cancel", sku, null, null, null);
		
		super.onPurchaseCancelled(sku);
	}
	
	@Override
	public void onPurchaseCompleted(String sku) {
		Analytics.getInstance().logEvent("flows", "store", "buy", sku, null, null, null);
		
		super.onPurchaseCompleted(sku);
	}

	public void setListener(LongSelectionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * An item counts as a product only if it is non-null, has a product key and its category is
	 * exactly "store" (case-sensitive, so "Store" fails). A "noads" item, matched without regard
	 * to case, is excluded if it is already owned or if no-ads is disabled.
	 */
	private boolean isStoreProduct(ItemData item) {
		boolean isStoreItem = false;
		//Set the flag for existing of store item when it is a store category.
		if ((item != null) && item.getProductKey() != null) {
			isStoreItem = "store".equals(item.getCategory());
			
			// If this item is for no ads, then filter it by one of these:
			// 1. The user already has the no ads bonus
			// 2. The app doesn't support no ads right now.
			if ("noads".equalsIgnoreCase(item.getName())) {
				if (item.isOwned() || !AppHolder.isNoAdsEnabled()) {
					isStoreItem = false;
				}
			}
		}
		return isStoreItem;
	}

	@Override
	protected void onItemsLoaded(List<ItemData> userStoreItems) {
		super.onItemsLoaded(userStoreItems);
		
		// The task is started with an empty Void array, so it gets no arguments beyond the
		// fragment and the items given to its constructor.
		new StoreItemsLoadTask(this, userStoreItems).executeTask(new Void[0]);
	}
	
	@Override
	protected void updateUserView() {
		// Update the listener with the most recent values.
		if ((ServiceLocator.getUserManager().getCurrentUser() == null) || (listener == null))
			return;

        // Both values come from the user manager cast to SpinManager, so a user manager of another
        // type throws ClassCastException here. The early return above skips the update when there
        // is no current user or when setListener has not been called yet.
        listener.onSelectionStarted(((SpinManager)ServiceLocator.getUserManager()).getCoinBalance());
        listener.onSelectionEnded(((SpinManager)ServiceLocator.getUserManager()).getTotalEnergy());
	}
}
