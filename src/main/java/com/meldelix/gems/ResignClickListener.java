package com.meldelix.gems;

import android.view.View;

import com.meldelix.wfframework.ui.gamelist.GameListActivity;

/**
 * Resigns the game captured at bind time. The adapter's fragment must be a BaseGemsFragment hosted
 * in a GameListActivity.
 */
class ResignClickListener implements View.OnClickListener {
	final GameListAdapter adapter;
	final GameListItem gameItem;

	ResignClickListener(GameListAdapter adapter, GameListItem gameItem) {
		this.adapter = adapter;
		this.gameItem = gameItem;
	}

	@Override
	public void onClick(View v) {
		BaseGemsFragment fragment = (BaseGemsFragment) adapter.fragment;
		((GameListActivity) fragment.getActivity()).resignGame(gameItem.game.getGameId());
	}
}
