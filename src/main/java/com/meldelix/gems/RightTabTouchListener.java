/*
 * Gives a row's right tab press feedback. Down sets the rounded grey background and consumes the
 * gesture so that later events arrive. Up clears it and reports the release to the fragment. A
 * move clears it without a release. Any other action is consumed and the background stays as it
 * was.
 */
package com.meldelix.gems;

import android.view.MotionEvent;
import android.view.View;

import com.meldelix.gems.googleplay.R;

class RightTabTouchListener implements View.OnTouchListener {
	final GameListAdapter adapter;
	final TabHolder tabHolder;

	RightTabTouchListener(GameListAdapter adapter, TabHolder tabHolder) {
		this.adapter = adapter;
		this.tabHolder = tabHolder;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			tabHolder.rightTab.setBackgroundResource(R.drawable.rounded_rect_grey_bottom_right);
			return true;
		} else if (MotionEvent.ACTION_UP == e.getAction()) {
			tabHolder.rightTab.setBackgroundResource(0);
			adapter.fragment.onRightTabReleased();
			return false;
		} else if (MotionEvent.ACTION_MOVE == e.getAction()) {
			tabHolder.rightTab.setBackgroundResource(0);
			return false;
		}
		return true;
	}
}
