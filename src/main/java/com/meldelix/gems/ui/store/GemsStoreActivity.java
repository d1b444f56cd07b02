/*
 * Builds the store screen on top of the framework's store activity, supplying its layout and
 * container ids and the list fragment it hosts. The fragment gets this activity as its listener
 * and the launching intent's extras as its arguments. It calls back with the coin and spin totals,
 * which are shown in two counters. Those counters are looked up in the action bar's custom view
 * once the superclass onCreate has returned.
 */
package com.meldelix.gems.ui.store;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.gems.LongSelectionListener;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.store.StoreActivity;
import com.meldelix.wfframework.ui.store.StoreFragment;
import com.meldelix.wfframework.ui.widget.TextView;

public class GemsStoreActivity extends StoreActivity implements LongSelectionListener {

	private TextView coinsView;
	private TextView spinsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		coinsView = (TextView)getStoreActionBar().getCustomView().findViewById(R.id.num_coins);
		spinsView = (TextView)getStoreActionBar().getCustomView().findViewById(R.id.num_spins);
	}
	
	@Override
	protected int getActionBarLayoutId() {
		return R.layout.action_bar_store;
	}
	

	@Override
	protected int getContentLayoutId() {
		return R.layout.store_activity;
	}

	@Override
	protected StoreFragment createStoreFragment() {
		GemsStoreListFragment storeFragment = new GemsStoreListFragment();
		storeFragment.setListener(this);

		Intent intent = getIntent();
		if (intent != null) {
			// The extras are passed on as they are, so the fragment sees the same launch
			// parameters as the activity.
			storeFragment.setArguments(intent.getExtras());
		}

		return storeFragment;
	}

	@Override
	protected int getFragmentContainerId() {
		return R.id.store_contents;
	}

	@Override
	public String getActivityTitle() {
		return getResources().getString(R.string.store_title);
	}

	@Override
	public void onSelectionStarted(long numOfCoins) {
		coinsView.setText(Long.toString(numOfCoins));
	}

	@Override
	public void onSelectionEnded(long numOfSpins) {
		spinsView.setText(Long.toString(numOfSpins));
	}
}
