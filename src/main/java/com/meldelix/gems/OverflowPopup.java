package com.meldelix.gems;

import android.content.Context;
import android.support.v7.internal.view.menu.ActionMenuPresenter;
import android.view.View;

public class OverflowPopup extends BasePopup {

	final ActionMenuPresenter presenter;

	/**
	 * The popup anchors to the presenter's overflow button rather than the anchor passed in.
	 */
	public OverflowPopup(ActionMenuPresenter presenter, Context context, MenuBuilder menu, View anchor, boolean overflowOnly) {
		super(context, menu, anchor, overflowOnly);

		this.presenter = presenter;
		setAnchorView(presenter.overflowButton);
	}

	@Override
	public void onDismiss() {
		super.onDismiss();

		presenter.menu.close();
		ActionMenuPresenter.setOverflowPopup(presenter, null);
	}

}
