/*
 * On a drag (ACTION_MOVE) over the settings view, hides the fragment's news view if one exists and
 * reports the touch as consumed. Any other action, or a move with no news view, returns false so
 * normal touch handling continues.
 */
package com.meldelix.gems;

import android.view.MotionEvent;
import android.view.View;

import com.meldelix.gems.ui.settings.GemsSettingsFragment;

public class SettingsTouchListener implements View.OnTouchListener {
	final GemsSettingsFragment fragment;

	public SettingsTouchListener(GemsSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		if(event.getAction() == MotionEvent.ACTION_MOVE) {
			if(null != GemsSettingsFragment.getNewsView(fragment)) {
				GemsSettingsFragment.getNewsViewForBinding(fragment).hide();
				handled = true;
			}
		}

		return handled;
	}
}
