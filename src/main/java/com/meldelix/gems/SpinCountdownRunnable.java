/*
 * Shows the time until the next free spin in the spin panel's message and asks the fragment to
 * schedule the next tick one second later. It stops once the countdown is off or the fragment is
 * no longer added.
 */
package com.meldelix.gems;

import android.text.format.DateUtils;

import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.gamelist.GemsGameListFragment;

public class SpinCountdownRunnable implements Runnable {

	final GemsGameListFragment fragment;
	final SpinViewHolder holder;

	public SpinCountdownRunnable(GemsGameListFragment fragment, SpinViewHolder holder) {
		this.fragment = fragment;
		this.holder = holder;
	}

	@Override
	public void run() {
		if (GemsGameListFragment.isSpinCountdownActive(fragment) && fragment.isAdded()) {
			// Shown until the user center is ready.
			String timeLeft = "?";
			if (ServiceLocator.getUserCenter().isUserReady()) {
				timeLeft = ((SpinManager) ServiceLocator.getUserCenter()).getTimeUntilNextEnergy();
			}
			holder.messageView.setText(fragment.getResources().getString(R.string.game_list_spinner_next_free, timeLeft));
			GemsGameListFragment.scheduleSpinCountdown(fragment, DateUtils.SECOND_IN_MILLIS);
		}
	}
}
