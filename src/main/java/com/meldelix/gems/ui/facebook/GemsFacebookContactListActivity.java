/*
 * Changes how the inherited contact list opens search mode: it marks the list as searching, swaps
 * the header for an empty, focused search field, and asks the input method to show the keyboard.
 */
package com.meldelix.gems.ui.facebook;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meldelix.wfframework.ui.facebook.FacebookContactListActivity;

public class GemsFacebookContactListActivity extends FacebookContactListActivity {

    @Override
    protected void showSearchInput()
    {
        isSearching = true;
        searchEditText.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.GONE);
        searchEditText.setText("");
        searchEditText.requestFocus();

        // Open the soft keyboard for the search field
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}
