package com.meldelix.gems.ui.gamelist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meldelix.gems.ActivityRouter;
import com.meldelix.gems.BaseGameListAdapter;
import com.meldelix.gems.GameCreatedCallback;
import com.meldelix.gems.GameListAdapter;
import com.meldelix.gems.GameListFeature;
import com.meldelix.gems.GameListItem;
import com.meldelix.gems.GameListLoader;
import com.meldelix.gems.GameListTouchListener;
import com.meldelix.gems.LeaderboardResultCallback;
import com.meldelix.gems.ListFeature;
import com.meldelix.gems.ListItem;
import com.meldelix.gems.ListItemType;
import com.meldelix.gems.LongSelectionListener;
import com.meldelix.gems.ScreenId;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.SpinActionListener;
import com.meldelix.gems.SpinCountdownRunnable;
import com.meldelix.gems.SpinViewHolder;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home list of Gems: the games with the leaderboard and spins rows. The quick-play header
 * starts a game with a random opponent, pulling the list down at its top reloads it, a long press
 * selects a game (whose row then offers resign), and while the user has no spin the spins row
 * counts down to the next free one.
 */
public class GemsGameListFragment extends GameListFragment
        implements SpinActionListener, LongSelectionListener, AdapterView.OnItemLongClickListener {
    private final GameListLoader gamesLoader = new GameListLoader("games");
    private final GameListLoader leaderboardLoader = new GameListLoader("leaderboard");
    /** The loads still running; the list shows that it is loading until none is left. */
    private final Set<GameListLoader> loaders = new HashSet<GameListLoader>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View pullView;
    private long selectedGameId = -1;
    private SpinCountdownRunnable spinCountdown;

    // ===================================================================
    // Accessors for the list's callbacks and listeners
    // ===================================================================

    /** The leaderboard's load ended: its row is redrawn with the user's score. */
    public static void onLeaderboardLoaded(GemsGameListFragment fragment, GameListLoader loader) {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.finishLoading(loader);
    }

    public static void showError(GemsGameListFragment fragment, String title, String message) {
        if (fragment.isAdded()) {
            fragment.showDialog(WFNewAlertDialogFragment.createDialog(fragment.getActivity(),
                    ScreenId.GameListFragment_Error.ordinal(), title, message));
        }
    }

    /** A random game was started that waits for its opponent: it is told, and the list reloaded. */
    public static void showWaitingForOpponent(GemsGameListFragment fragment) {
        if (fragment.isAdded()) {
            fragment.showDialog(WFNewAlertDialogFragment.createDialog(fragment.getActivity(),
                    ScreenId.GameListFragment_Error.ordinal(), fragment.getString(R.string.game_create_title),
                    fragment.getString(R.string.game_waiting_for_opponent)));
            fragment.refresh();
        }
    }

    /** The view to pull while the list is at its top and not loading; else null. */
    public static View getPullView(GemsGameListFragment fragment) {
        if (fragment.listView == null || fragment.loaders.contains(fragment.gamesLoader)) {
            return null;
        }
        View first = fragment.listView.getChildAt(0);
        boolean atTop = fragment.listView.getFirstVisiblePosition() == 0
                && (first == null || first.getTop() >= fragment.listView.getPaddingTop());
        return atTop ? fragment.pullView : null;
    }

    /** What a pull reloads: the list itself, through {@link #refresh()}. */
    public static GemsGameListFragment getPullHelper(GemsGameListFragment fragment) {
        return fragment;
    }

    public static boolean isSpinCountdownActive(GemsGameListFragment fragment) {
        return fragment.spinCountdown != null;
    }

    public static void scheduleSpinCountdown(GemsGameListFragment fragment, long delay) {
        if (fragment.spinCountdown != null) {
            fragment.handler.postDelayed(fragment.spinCountdown, delay);
        }
    }

    // ===================================================================
    // The list
    // ===================================================================

    @Override
    protected BaseGameListAdapter createAdapter() {
        return new GameListAdapter(getActivity());
    }

    @Override
    protected ListFeature createFeature() {
        return new GameListFeature();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        pullView = view.findViewById(R.id.game_list_pull);
        listView.setOnItemLongClickListener(this);
        listView.setOnTouchListener(new GameListTouchListener(this));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopSpinCountdown();
    }

    /** Reloads the games and the leaderboard, unless the games are loading already. */
    @Override
    public void refresh() {
        if (!loaders.add(gamesLoader)) {
            return;
        }
        if (loaders.add(leaderboardLoader)) {
            ServiceLocator.getLeaderboardManager().fetchLeaderboard("global_leaderboard", true,
                    new LeaderboardResultCallback(this, leaderboardLoader));
        }
        showLoading();
        super.refresh();
    }

    @Override
    protected void onGamesLoaded(List<WFGame> games) {
        super.onGamesLoaded(games);
        finishLoading(gamesLoader);
    }

    /** One load ended; the loading note goes once none is left. */
    public void finishLoading(GameListLoader loader) {
        loaders.remove(loader);
        showLoading();
    }

    private void showLoading() {
        if (pullView != null) {
            pullView.setVisibility(loaders.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.getItem(position).itemType == ListItemType.QUICK_PLAY_HEADER) {
            showDialog(WFNewAlertDialogFragment.createMessageDialog(getActivity(),
                    ScreenId.GameListFragment_GameCreating.ordinal(), getString(R.string.game_creating)));
            ServiceLocator.getGameManager().createRandomGame(new GameCreatedCallback(this));
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }

    // ===================================================================
    // Selection: a long press selects a game, and its row offers resign
    // ===================================================================

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ListItem item = adapter.getItem(position);
        if (item.itemType != ListItemType.GAME) {
            return false;
        }
        long gameId = ((GameListItem) item).game.getGameId();
        if (gameId == selectedGameId) {
            onSelectionEnded(gameId);
        } else {
            onSelectionStarted(gameId);
        }
        return true;
    }

    @Override
    public void onSelectionStarted(long id) {
        selectedGameId = id;
        ((GameListAdapter) adapter).setSelectedGameId(id);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionEnded(long id) {
        selectedGameId = -1;
        ((GameListAdapter) adapter).setSelectedGameId(-1);
        adapter.notifyDataSetChanged();
    }

    /** Back first clears a selected game. */
    @Override
    public boolean handleBackPressed() {
        if (selectedGameId == -1) {
            return false;
        }
        onSelectionEnded(selectedGameId);
        return true;
    }

    // ===================================================================
    // Spins
    // ===================================================================

    /** The user has spins: no countdown. */
    @Override
    public void onSpinRefresh() {
        stopSpinCountdown();
    }

    /** The user has no spin: the row counts down to the next free one. */
    @Override
    public void hideSpinning(SpinViewHolder holder) {
        stopSpinCountdown();
        spinCountdown = new SpinCountdownRunnable(this, holder);
        handler.post(spinCountdown);
    }

    private void stopSpinCountdown() {
        if (spinCountdown != null) {
            handler.removeCallbacks(spinCountdown);
            spinCountdown = null;
        }
    }

    /** The spins row: the host opens the slot machine, or asks for spins when there are none. */
    @Override
    public void onSpinClicked() {
        if (getListListener() != null) {
            getListListener().showSpins(this);
        }
    }

    @Override
    public void onGiftClicked() {
        startActivity(ActivityRouter.getInstance().createGiftInboxIntent(getActivity()));
    }
}
