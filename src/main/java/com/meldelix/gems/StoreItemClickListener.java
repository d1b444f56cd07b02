/*
 * Turns a store list tap into the fragment's onItemClicked for that product. The id works as an
 * index because the adapter's getItemId returns the position.
 */
package com.meldelix.gems;

import android.view.View;
import android.widget.AdapterView;

import com.meldelix.gems.ui.store.GemsStoreListFragment;

public class StoreItemClickListener implements AdapterView.OnItemClickListener {
	final GemsStoreListFragment fragment;

	public StoreItemClickListener(GemsStoreListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ItemData item = GemsStoreListFragment.getAdapter(fragment).getProduct((int)id);
		fragment.onItemClicked(item);
	}
}
