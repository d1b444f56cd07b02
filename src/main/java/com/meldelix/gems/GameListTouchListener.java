/*
 * Turns a drag over the list into a refresh. While the fragment has a pull view, each move event
 * calls the pull helper's refresh and is consumed; every other event passes through.
 */
package com.meldelix.gems;

import android.view.MotionEvent;
import android.view.View;

import com.meldelix.gems.ui.gamelist.GemsGameListFragment;

public class GameListTouchListener implements View.OnTouchListener {
	final GemsGameListFragment fragment;

	public GameListTouchListener(GemsGameListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && GemsGameListFragment.getPullView(fragment) != null) {
			GemsGameListFragment.getPullHelper(fragment).refresh();
			return true;
		}
		return false;
	}
}
