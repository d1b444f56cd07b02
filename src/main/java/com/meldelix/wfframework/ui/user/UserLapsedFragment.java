/*
 * Lists the opponents of finished games with whom no game is in progress, rebuilt from the game
 * service's games each time the view is created, and turns a tap on one into a new game.
 * findLapsedUsers does the filtering. The array adapter is backed by the users list, so a row the
 * adapter removes also leaves the list that onItemClick indexes by position. A started game is
 * opened; a failed one shows an alert dialog with the message from the failed call.
 */
package com.meldelix.wfframework.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meldelix.gems.BaseGemsFragment;
import com.meldelix.gems.CompletionCallback;
import com.meldelix.gems.DataError;
import com.meldelix.gems.ScreenId;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.UserPresenter;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Players the user has played with but has no game in progress with, most recent first; a tap
 * starts a new game with one of them and opens it, or tells why it could not start.
 */
public class UserLapsedFragment extends BaseGemsFragment implements AdapterView.OnItemClickListener {
    /**
     * Backs the adapter directly, so a row's position in the list view is also its index here.
     */
    private final List<WFUser> users = new ArrayList<WFUser>();
    private ArrayAdapter<WFUser> adapter;

    protected UserPresenter createUserViewPresenter() {
        return new UserPresenter(getCurrentContext());
    }

    protected Context getCurrentContext() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_lapsed_fragment, container, false);
        ListView list = (ListView) view.findViewById(R.id.user_lapsed_list);
        // Cleared first so that a recreated view does not append the same opponents twice.
        users.clear();
        users.addAll(findLapsedUsers(ServiceLocator.getGameService().getGames()));
        final UserPresenter presenter = createUserViewPresenter();
        adapter = new ArrayAdapter<WFUser>(getActivity(), R.layout.user_search_row,
                R.id.user_search_row_name, users) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row comes from the presenter, which is handed convertView and may reuse it.
                return presenter.getView(getItem(position), false, convertView, parent);
            }
        };
        list.setAdapter(adapter);
        // With no lapsed opponents, the list shows this empty view instead.
        list.setEmptyView(view.findViewById(R.id.user_lapsed_empty));
        list.setOnItemClickListener(this);
        return view;
    }

    /** The opponents of finished games with whom no game is in progress, latest game first. */
    static List<WFUser> findLapsedUsers(List<WFGame> games) {
        // Insertion-ordered, so the result follows the order of the games list, and the first
        // finished game with an opponent fixes that opponent's entry and name.
        Map<Long, WFUser> lapsed = new LinkedHashMap<Long, WFUser>();
        List<Long> active = new ArrayList<Long>();
        for (WFGame game : games) {
            if (!game.isGameOver()) {
                active.add(game.getOpponentId());
            } else if (game.getOpponentId() != 0 && !lapsed.containsKey(game.getOpponentId())) {
                lapsed.put(game.getOpponentId(),
                        new WFUser(game.getOpponentId(), game.getOpponentName(), null));
            }
        }
        // Removing keys from the key set removes their map entries. Example: finished games with
        // opponents 5 and 7 plus an active game with 7 leave only 5.
        lapsed.keySet().removeAll(active);
        return new ArrayList<WFUser>(lapsed.values());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final WFUser user = users.get(position);
        ServiceLocator.getGameManager().createGame(user.getUserId(),
                new CompletionCallback<WFGame>() {
                    @Override
                    public void onComplete(WFGame game) {
                        // Removes the opponent from both the adapter and users, since a game with
                        // them now exists.
                        adapter.remove(user);
                        if (isAdded()) {
                            GameCreateFragment.openStartedGame(getActivity(), game);
                        }
                    }

                    @Override
                    public void onError(DataError error, String message) {
                        if (isAdded()) {
                            // The dialog carries the game-create error id and the message passed
                            // to onError.
                            showDialog(WFNewAlertDialogFragment.createDialog(getActivity(),
                                    ScreenId.GameCreateFragment_Error.ordinal(),
                                    getString(R.string.error_message_general_title), message));
                        }
                    }
                }, WFGameCreationType.UserName);
    }
}
