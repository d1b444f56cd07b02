package com.meldelix.wfframework.ui.gamelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.Request;
import com.facebook.Response;
import com.meldelix.gems.BaseGameListAdapter;
import com.meldelix.gems.BaseGemsFragment;
import com.meldelix.gems.CompletionCallback;
import com.meldelix.gems.DataError;
import com.meldelix.gems.GameListEventListener;
import com.meldelix.gems.GameListItem;
import com.meldelix.gems.GameListListener;
import com.meldelix.gems.GameService;
import com.meldelix.gems.ListFeature;
import com.meldelix.gems.ListItem;
import com.meldelix.gems.ListItemType;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.SmsInvite;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUserData;

import java.util.List;

/**
 * The game list page: loads the signed-in user's games from the server and shows them through
 * the adapter. A tap on a game opens it, on the leaderboard row the leaderboard, on a chat badge
 * the game's chat; the list's tabs start a game or an SMS invite.
 */
public abstract class GameListFragment extends BaseGemsFragment
        implements AdapterView.OnItemClickListener {
    protected ListView listView;
    protected BaseGameListAdapter adapter;
    protected ListFeature feature;
    private boolean smsInviteShown;

    protected abstract BaseGameListAdapter createAdapter();

    protected abstract ListFeature createFeature();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_list_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.game_list);
        adapter = createAdapter();
        adapter.setFragment(this);
        feature = createFeature();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        showGames();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Reloads the games from the server, and what the spins row shows: the user's record (energy and
     * spins), then their gifts (the record holds the Facebook id they are fetched with).
     */
    public void refresh() {
        ServiceLocator.getGameService().fetchGames(new CompletionCallback<List<WFGame>>() {
            @Override
            public void onComplete(List<WFGame> games) {
                onGamesLoaded(games);
            }

            @Override
            public void onError(DataError error, String message) {
                onGamesLoaded(null);
            }
        });
        ServiceLocator.getDataService().loadUserData(new CompletionCallback<WFUserData>() {
            @Override
            public void onComplete(WFUserData data) {
                showSpins();
                ServiceLocator.getGiftManager().fetchAppRequests(new Request.Callback() {
                    @Override
                    public void onCompleted(Response response) {
                        showSpins();
                    }
                });
            }

            @Override
            public void onError(DataError error, String message) {
            }
        });
    }

    private void showSpins() {
        if (isAdded()) {
            showGames();
        }
    }

    /** The load ended; null when it failed, and the stored games stay shown. */
    protected void onGamesLoaded(List<WFGame> games) {
        if (isAdded()) {
            showGames();
        }
    }

    /**
     * Shows the stored games; tells the host when none is in progress. When the SMS invite is offered
     * and its wait since the last view is over, the host pops it up.
     */
    protected void showGames() {
        List<WFGame> games = ServiceLocator.getGameService().getGames();
        smsInviteShown = feature.trackSmsInviteShown();
        if (smsInviteShown && SmsInvite.getInstance().shouldShowInvite()
                && getActivity() instanceof GameListEventListener) {
            ((GameListEventListener) getActivity()).showSmsInvite(this, true);
        }
        adapter.setGames(games, feature);
        boolean active = false;
        for (WFGame game : games) {
            active |= !game.isGameOver();
        }
        if (!active && getActivity() instanceof GameListActivity) {
            ((GameListActivity) getActivity()).onNoActiveGames();
        }
    }

    public boolean isSmsInviteShown() {
        return smsInviteShown;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItem item = adapter.getItem(position);
        if (item.itemType == ListItemType.GAME) {
            openGame(((GameListItem) item).game.getGameId());
        } else if (item.itemType == ListItemType.LEADERBOARD_CONTENT && getListListener() != null) {
            getListListener().showLeaderboard(this);
        } else if (item.itemType == ListItemType.SECTION_HEADER && feature.isCollapsible()) {
            item.section.collapsed = !item.section.collapsed;
            adapter.notifyDataSetChanged();
        }
    }

    /** Opens the game: it becomes the current game, and the host starts the game screen. */
    public void openGame(long gameId) {
        GameService service = ServiceLocator.getGameService();
        service.setCurrentGameId(gameId);
        if (getListListener() != null) {
            getListListener().showGame(this, gameId);
        }
        service.markViewed(gameId);
    }

    /** Opens the game with its chat. */
    public void openChat(long gameId) {
        ServiceLocator.getGameService().setCurrentGameId(gameId);
        if (getListListener() != null) {
            getListListener().showChat(this, gameId);
        }
    }

    /** The "new game" tab. */
    public void onLeftTabReleased() {
        if (getActivity() instanceof GameListEventListener) {
            ((GameListEventListener) getActivity()).showCreateGame(this);
        }
    }

    /** The "invite by SMS" tab. */
    public void onRightTabReleased() {
        if (getActivity() instanceof GameListEventListener) {
            ((GameListEventListener) getActivity()).showSmsInvite(this, false);
        }
    }

    /** Back on this page: true when the list used it. */
    public boolean handleBackPressed() {
        return false;
    }

    /** The pager shows or hides this page; coming back, it shows the games stored meanwhile. */
    public void setPageVisible(boolean visible) {
        if (visible && adapter != null) {
            showGames();
        }
    }

    public void closeDialog(int screenId) {
        dismissDialog(screenId);
    }

    protected GameListListener getListListener() {
        return getActivity() instanceof GameListListener ? (GameListListener) getActivity() : null;
    }
}
