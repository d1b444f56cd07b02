/*
 * Supplies a UserRowView as the presenter for the lapsed-user screen, built on the current context
 * or, when that is null, on the application context.
 */
package com.meldelix.gems.ui.user;

import com.meldelix.gems.AppHolder;
import com.meldelix.gems.UserPresenter;
import com.meldelix.gems.UserRowView;
import com.meldelix.wfframework.ui.user.UserLapsedFragment;

public class GemsUserLapsedFragment extends UserLapsedFragment {

	@Override
	protected UserPresenter createUserViewPresenter() {
        return new UserRowView(getCurrentContext() != null ? getCurrentContext() : AppHolder.getInstance().getApplicationContext());
	}
}
