package com.meldelix.wfframework.ui.gamelist;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meldelix.gems.ActivityRouter;
import com.meldelix.gems.CompletionCallback;
import com.meldelix.gems.DataError;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.wfframework.datamodel.WFGame;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's base: it shows the layout the subclass names and keeps the pages' fragments.
 * While one of its launchers has started a screen (activityLaunched) the others do nothing, until
 * the home screen comes back to the front.
 */
public abstract class GameListActivity extends FragmentActivity {
    protected boolean activityLaunched;
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    protected abstract void initActionBar();

    protected abstract int getLayoutId();

    /** The list has no game in progress. */
    protected abstract void onNoActiveGames();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityLaunched = false;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        fragments.add(fragment);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    /** The attached page fragment of the given type, or null. */
    protected Fragment findFragment(Class<?> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return fragment;
            }
        }
        return null;
    }

    public void showCreateGame(GameListFragment fragment) {
    }

    /**
     * The out-of-spins prompt's Store: opens the store where spins are bought; the list reloads when
     * the home screen is back (the fragment's onResume).
     */
    public void openStore(GameListFragment fragment) {
        if (!activityLaunched) {
            activityLaunched = true;
            startActivity(new Intent(this, ActivityRouter.getInstance().getBuySpinsActivityClass()));
        }
    }

    /** Resigns the game on the server; the list then shows it finished. */
    public void resignGame(long gameId) {
        ServiceLocator.getGameService().resign(gameId, new CompletionCallback<WFGame>() {
            @Override
            public void onComplete(WFGame game) {
                GameListFragment list = (GameListFragment) findFragment(GameListFragment.class);
                if (list != null) {
                    list.showGames();
                }
            }

            @Override
            public void onError(DataError error, String message) {
            }
        });
    }
}
