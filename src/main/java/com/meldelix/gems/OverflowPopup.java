package com.meldelix.gems;

import android.content.Context;
import android.support.v7.internal.view.menu.ActionMenuPresenter;
import android.view.View;

public class OverflowPopup extends BasePopup {

	final ActionMenuPresenter presenter;

	/**
	 * The popup anchors to the presenter's a_14 view rather than the anchor passed in.
	 */
	public OverflowPopup(ActionMenuPresenter presenter, Context context, MenuBuilder menu, View anchor, boolean overflowOnly) {
		super(context, menu, anchor, overflowOnly);

		this.presenter = presenter;
		setAnchorView(presenter.a_14);
	}

	@Override
	public void onDismiss() {
		super.onDismiss();

		presenter.a.close();
		ActionMenuPresenter.a(presenter, (OverflowPopup) null);
	}

}
