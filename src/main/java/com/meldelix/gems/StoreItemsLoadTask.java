/*
 * Prepares the store list. runInBackground copies the given products, drops those the fragment
 * rejects as store items, and sorts no-ads products first. onFinished hands the list to the
 * adapter, refreshes it and dismisses the loading dialog.
 */
package com.meldelix.gems;

import com.meldelix.gems.ui.store.GemsStoreListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoreItemsLoadTask extends BackgroundTask<Void, List<ItemData>> {
	final GemsStoreListFragment fragment;
	final List products;

	public StoreItemsLoadTask(GemsStoreListFragment fragment, List products) {
		this.fragment = fragment;
		this.products = products;
	}

	@Override
	protected List<ItemData> runInBackground(Void... dummy) {
	   // Working on a copy leaves the caller's list unfiltered and unsorted.
	   List<ItemData> items = new ArrayList<ItemData>(products);
		// Filter product list based on enabled
		for(int i = items.size() - 1; i >= 0; i--) {
			// Walking from the end keeps remove(i) from shifting items that haven't been checked
			// yet.
			final ItemData item = items.get(i);
			if(!GemsStoreListFragment.isStoreItem(fragment, item)) {
					items.remove(i);
			}
		}

	   if (items.size() > 1) {
	   	Collections.sort(items, new NoAdsFirstComparator(this));
	   }

	   return items;
	}

	@Override
	protected void onFinished(List<ItemData> items) {
		GemsStoreListFragment.getAdapter(fragment).setProducts(items);
		GemsStoreListFragment.getAdapter(fragment).notifyDataSetChanged();

		fragment.dismissDialog(ScreenId.StoreFragment_Loading.dialogOrdinal());
	}
}
