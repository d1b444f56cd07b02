package com.meldelix.wfframework.ui.facebook;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.meldelix.gems.CompletionCallback;
import com.meldelix.gems.DataError;
import com.meldelix.gems.ScreenId;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;

/**
 * The player's Facebook friends to start a game with: the list (its layout names the app's
 * fragment) under a header whose search button swaps it for a search field that filters the list
 * by name; back closes the search first. Picking a friend starts a game with them, which opens when
 * it is the player's turn.
 */
public class FacebookContactListActivity extends FragmentActivity {
    protected boolean isSearching;
    protected EditText searchEditText;
    protected View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_contact_list_activity);
        headerView = findViewById(R.id.facebook_header);
        searchEditText = (EditText) findViewById(R.id.facebook_search);
        findViewById(R.id.facebook_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchInput();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((FacebookContactListFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.facebook_contact_list)).setFilter(s.toString());
            }
        });
    }

    protected void showSearchInput() {
        isSearching = true;
        searchEditText.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (isSearching) {
            isSearching = false;
            searchEditText.setText("");
            searchEditText.setVisibility(View.GONE);
            headerView.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /** Starts a game with the friend; their Facebook id names their account on the game server. */
    public void onFriendPicked(String facebookId) {
        ServiceLocator.getGameManager().createGame(Long.parseLong(facebookId),
                new CompletionCallback<WFGame>() {
                    @Override
                    public void onComplete(WFGame game) {
                        if (game.isYourTurn()) {
                            GameCreateFragment.openStartedGame(FacebookContactListActivity.this, game);
                        }
                        finish();
                    }

                    @Override
                    public void onError(DataError error, String message) {
                        int id = ScreenId.GameCreateFragment_Error.ordinal();
                        WFNewAlertDialogFragment.createDialog(FacebookContactListActivity.this, id,
                                getString(R.string.error_message_general_title), message)
                                .show(getSupportFragmentManager(), "dialog" + id);
                    }
                }, WFGameCreationType.Facebook);
    }
}
