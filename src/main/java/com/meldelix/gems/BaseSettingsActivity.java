package com.meldelix.gems;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * A screen with the app's action bar (a title, and the custom view {@link #getLayoutResId()} when
 * one is given) over one fragment. Subclasses set their content view ({@link #getContentViewId()}
 * by default) after onCreate and then call {@link #initViews()}, which puts the fragment from
 * {@link #createFragment()} into {@code R.id.settings_fragment_container}.
 */
public abstract class BaseSettingsActivity extends FragmentActivity {
    private Fragment fragment;
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActionBarTitle());
            if (getLayoutResId() != 0) {
                actionBar.setCustomView(getLayoutResId());
                actionBar.setDisplayShowCustomEnabled(true);
            }
            onActionBarReady();
        }
    }

    /** The fragment this screen shows, or null for a screen that lays out its own views. */
    protected abstract Fragment createFragment();

    public Fragment getFragment() {
        return fragment;
    }

    public int getContentViewId() {
        return R.layout.settings_activity;
    }

    /** Shows the fragment; after a restart, the one the fragment manager kept. */
    protected void initViews() {
        FragmentManager manager = getSupportFragmentManager();
        fragment = manager.findFragmentById(R.id.settings_fragment_container);
        if (fragment == null) {
            fragment = createFragment();
            if (fragment != null) {
                manager.beginTransaction().add(R.id.settings_fragment_container, fragment).commit();
            }
        }
    }

    public String getActionBarTitle() {
        return String.valueOf(getTitle());
    }

    /** The layout of the action bar's custom view; 0 for none. */
    public int getLayoutResId() {
        return 0;
    }

    /** Called once the action bar and its custom view are set up. */
    protected void onActionBarReady() {
    }

    /** The action bar, whose getCustomView() holds the views of {@link #getLayoutResId()}. */
    public ActionBar getActionBarHelper() {
        return getActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    public boolean isActivityPaused() {
        return paused;
    }

    /** Asks whether to resign the open game; yes resigns it (see {@link #onOptionSelected}). */
    protected void showResignConfirmation() {
        final int id = ScreenId.GameFragment_Resign.ordinal();
        WFNewAlertDialogFragment dialog = new WFNewAlertDialogFragment.Builder(this, id)
                .setTitle(getString(R.string.game_resign_title))
                .setMessage(getString(R.string.game_resign_message))
                .setPositiveButton(getString(R.string.game_resign_yes))
                .setNegativeButton(getString(R.string.game_resign_no)).create();
        dialog.setButtonListener(new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick(int dialogId, String buttonText) {
                onOptionSelected(id, buttonText);
            }

            @Override
            public void onNegativeButtonClick(int dialogId, String buttonText) {
            }

            @Override
            public void onNeutralButtonClick(int dialogId, String buttonText) {
            }

            @Override
            public void onDialogCancel(int dialogId) {
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog" + id);
    }

    /** A confirmation was answered yes: for the resign one, the game is resigned on the server. */
    public void onOptionSelected(int id, String value) {
        if (id == ScreenId.GameFragment_Resign.ordinal()) {
            GameService service = ServiceLocator.getGameService();
            service.resign(service.getCurrentGameId());
        }
    }

    /** Starts a new game against the game's opponent; the callback gets the new game. */
    public void createRematch(long gameId, CompletionCallback callback) {
        WFGame game = ServiceLocator.getGameService().getGame(gameId);
        GameManager.getInstance().createGame(game.getOpponentId(), callback,
                WFGame.WFGameCreationType.Rematch);
    }
}
