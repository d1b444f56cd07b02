/*
 * Reveals the search field in place of the header, clears it and focuses it, then asks the input
 * method to show the keyboard.
 */
package com.meldelix.gems.ui.user;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meldelix.wfframework.ui.user.UserSearchActivity;

public class GemsUserSearchActivity extends UserSearchActivity {

	@Override
	protected void showSearchField() {
		searchFieldShown = true;
		searchField.setVisibility(View.VISIBLE);
		headerView.setVisibility(View.GONE);
		searchField.setText("");
		searchField.requestFocus();
		// The field is focused first because showSoftInput targets that view, and SHOW_IMPLICIT
		// lets the system decline the request.
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
	    imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);		
	}

}
