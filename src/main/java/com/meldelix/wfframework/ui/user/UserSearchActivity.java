/*
 * Searches for players by name and starts a game with the one picked. Taps on the header and on
 * the search button both arrive in onClick: the header only reveals the search field, while the
 * button clears the old results and, for a non-blank trimmed name, asks the game manager for
 * matches. The results list and the adapter's display names are filled together in the same order,
 * so a row's position in onItemClick picks the matching user. Every outcome is reported in the one
 * message view.
 */
package com.meldelix.wfframework.ui.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.gems.CompletionCallback;
import com.meldelix.gems.DataError;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds players by name to start a game with: type a name, search, pick one. A game on the
 * user's turn opens; otherwise the screen says to wait for the opponent.
 */
public class UserSearchActivity extends FragmentActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    protected boolean searchFieldShown;
    protected EditText searchField;
    protected View headerView;
    protected TextView messageView;
    /**
     * Holds the users found, index for index with the names in the adapter.
     */
    private final List<WFUser> results = new ArrayList<WFUser>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_search_activity);
        headerView = findViewById(R.id.user_search_header);
        searchField = (EditText) findViewById(R.id.user_search_field);
        messageView = (TextView) findViewById(R.id.user_search_message);
        ListView list = (ListView) findViewById(R.id.user_search_results);
        adapter = new ArrayAdapter<String>(this, R.layout.user_search_row, R.id.user_search_row_name);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        headerView.setOnClickListener(this);
        findViewById(R.id.user_search_button).setOnClickListener(this);
        showSearchField();
    }

    /** Shows the search field in place of the header. */
    protected void showSearchField() {
        searchFieldShown = true;
        searchField.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The header only brings the field back; it starts no search.
        if (v == headerView) {
            showSearchField();
            return;
        }
        final String name = searchField.getText().toString().trim();
        // Old results are dropped before the name is checked, so a blank search also empties the
        // list.
        results.clear();
        adapter.clear();
        // The name was trimmed, so one made only of spaces counts as empty and sends no request.
        if (name.length() == 0) {
            messageView.setText(R.string.user_search_empty_name);
            return;
        }
        messageView.setText(R.string.user_search_searching);
        ServiceLocator.getGameManager().searchUsers(name, new CompletionCallback<List<WFUser>>() {
            @Override
            public void onComplete(List<WFUser> users) {
                results.addAll(users);
                for (WFUser user : users) {
                    adapter.add(user.getDisplayName());
                }
                // With matches, the empty string clears the searching message; with none, the
                // not-found text includes the name searched for.
                messageView.setText(users.isEmpty() ? getString(R.string.user_search_not_found, name) : "");
            }

            @Override
            public void onError(DataError error, String message) {
                // The error's own message is shown as it came.
                messageView.setText(message);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        messageView.setText(R.string.game_creating);
        ServiceLocator.getGameManager().createGame(results.get(position).getUserId(),
                new CompletionCallback<WFGame>() {
                    @Override
                    public void onComplete(WFGame game) {
                        // Only a game on the user's turn opens and closes this screen; otherwise
                        // the user stays here with the waiting message.
                        if (game.isYourTurn()) {
                            GameCreateFragment.openStartedGame(UserSearchActivity.this, game);
                            finish();
                        } else {
                            messageView.setText(R.string.game_waiting_for_opponent);
                        }
                    }

                    @Override
                    public void onError(DataError error, String message) {
                        // A missing user gets the local not-found text; any other error shows the
                        // message passed in.
                        messageView.setText(error == DataError.UserNotFound
                                ? getString(R.string.error_message_game_create_user_not_found_message) : message);
                    }
                }, WFGameCreationType.UserName);
    }
}
