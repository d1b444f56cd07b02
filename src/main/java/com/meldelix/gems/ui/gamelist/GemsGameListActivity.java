/*
 * Hosts the three-page game list screen: a ViewPager with settings at page 0, the game list at
 * page 1 and game creation at page 2, bound to a tab strip in a custom action bar. onCreate builds
 * the action bar and pager after the base setup, and a selected_tab extra on the launching intent
 * or on a later intent can preset the page. Navigation callbacks from the list, creation and
 * settings fragments either switch pages or start other activities. Most launchers check and set
 * the inherited activityLaunched flag, so while it stays true they start nothing. Pager scroll
 * state feeds userDragging, which tells analytics whether a page was reached by swipe.
 */
package com.meldelix.gems.ui.gamelist;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.meldelix.gems.Analytics;
import com.meldelix.gems.ActivityRouter;
import com.meldelix.gems.DisplayUtils;
import com.meldelix.gems.GameListActionListener;
import com.meldelix.gems.GameListEventListener;
import com.meldelix.gems.GameListListener;
import com.meldelix.gems.GameListPagerAdapter;
import com.meldelix.gems.GameManager;
import com.meldelix.gems.PageChangeListener;
import com.meldelix.gems.ProfileHost;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.SpinManager;
import com.meldelix.gems.blitz.GemsBlitz;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.settings.GemsSettingsFragment;
import com.meldelix.gems.ui.sms.InviteContactsDialog;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;
import com.meldelix.wfframework.ui.gamelist.GameListActivity;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;
import com.meldelix.wfframework.ui.settings.SettingsFragment;

/**
 * Activity that displays list of games
 */
public class GemsGameListActivity extends GameListActivity implements ViewPager.OnPageChangeListener, GameListListener,
        ProfileHost, GameListEventListener, PageChangeListener {
    /**
     * Null when the layout has no pager view, in which case the guarded page switches below are
     * skipped.
     */
    private ViewPager viewPager;
    /**
     * True from the start of a drag until the pager goes idle or a page selection resets it;
     * onPageSelected reads it to tell a swipe from a tab tap or a switch made in code.
     */
    private boolean userDragging = false;

    /**
     * Exposes the launch guard. Each launcher below sets it before starting an activity, and while
     * it is true those launchers, showCreateGame and showSpins do nothing.
     */
    public static boolean isActivityLaunched(GemsGameListActivity activity) {
        return activity.activityLaunched;
    }

    /**
     * Initialize action bar views
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void initActionBar() {
        // The custom view holds the tab strip; it is inflated without a parent and then handed to
        // the action bar.
        View mCustomView = getLayoutInflater()
                .inflate(R.layout.game_list_action_bar, null);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_bar_background));
        getSupportActionBar().setCustomView(mCustomView);

        // show the custom view
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) mCustomView.findViewById(R.id.tabs);
        tabs.setSecondExpandedTabSize(40);
        tabs.setSecondShouldExpand(true);
        tabs.setDividerColorResource(R.color.tab_divider);
        tabs.setTabBackground(getResources().getColor(R.color.transparent));
        tabs.setIndicatorHeight(4);
        tabs.setIndicatorColor(getResources().getColor(R.color.tab_indicator));
        tabs.setIndicatorBottomMargin(1);
        tabs.setDividerPadding(0);
        // Only the left and right tab padding is converted from dp here; the other sizes are
        // passed to the strip as given.
        tabs.setTabPaddingLeftRight(DisplayUtils.dpToPx(this, 10));

        viewPager = (ViewPager) findViewById(R.id.pager);
        GameListPagerAdapter adapter = new GameListPagerAdapter(this, getSupportFragmentManager());

        if (viewPager != null) {
            // With exactly three pages, a limit of 3 keeps every page's fragment in place instead
            // of dropping the ones far from the current page.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(adapter);

            // Bind the tabs to the ViewPager
            tabs.setViewPager(viewPager);

            // px starts at 0, so 0 dp converts to 0 pixels and the pages sit with no margin
            // between them.
            float px = 0;
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    px, getResources().getDisplayMetrics());
            viewPager.setPageMargin((int)px);

            // Start on the game list, or on the page the intent asks for; page 0 is settings and
            // page 2 is game creation.
            viewPager.setCurrentItem(1);
            // Runs after the default, so an in-range selected_tab extra overrides page 1.
            selectTabFromIntent(getIntent());

            // Registered only after the initial page is chosen, so that choice is not reported to
            // this activity's onPageSelected.
            tabs.setOnPageChangeListener(this);
        }
    }

    /**
     * Show the create game page.
     */
    @Override
    public void showCreateGame(GameListFragment fragment) {
        // Ignored while a launch is pending; otherwise it only switches to page 2, starts no
        // activity and leaves the flag unchanged.
        if (!activityLaunched) {
            if (viewPager != null)
                viewPager.setCurrentItem(2); // show create game.
        }
    }

    /**
     * Empty call back for game list when there are no active games
     */
    @Override
    protected void onNoActiveGames() {
    }

    /**
     * Get the layout id we are using
     */
    @Override
    protected int getLayoutId() {
        return R.layout.gems_game_list_activity;
    }

    /**
     * Do initialization
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(); // init action bar view
        GameManager.getInstance().initialize(false, false);

        GemsBlitz blitzInstance = GemsBlitz.getInstance();
        // GemsBlitz.getInstance may return null here, and blitz data is ensured only when an
        // instance exists.
        if( blitzInstance != null )
        {
            blitzInstance.ensureBlitzData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running activity can also move the pager to a requested tab.
        selectTabFromIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // contact picker result
        if (requestCode == GameCreateFragment.CONTACT_PICKER_REQUEST) {
            // The picked contact's URI goes to the creation fragment; if the picker returns no
            // data or no such fragment is found, the result is dropped, and other request codes go
            // to the base class.
            GameCreateFragment fragment = (GameCreateFragment) findFragment(GameCreateFragment.class);
            if (fragment != null) {
                if (data != null) {
                    fragment.onContactPicked(data.getData());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Example: selected_tab=2 opens game creation, while 3 or -1 is ignored and the current page
     * stays; the default 1 is never used, because the extra is checked to exist first.
     */
    private void selectTabFromIntent(Intent originatingIntent) {
        if (originatingIntent != null) {
            if (originatingIntent.hasExtra("selected_tab")) {
                int tabIndex = originatingIntent.getIntExtra("selected_tab", 1);
                if (tabIndex < 3 && tabIndex >= 0) {
                    if (viewPager != null)
                        viewPager.setCurrentItem(tabIndex);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the list fragment first. If it doesn't consume it and a non-list page is
        // showing, the pager returns to the list unless settings consumes it. The base back
        // behaviour runs only on the list page or without a pager.
        GameListFragment gameListFragment = (GameListFragment) findFragment(GameListFragment.class);
        if (gameListFragment == null || !gameListFragment.handleBackPressed()) {
            if (viewPager != null && viewPager.getCurrentItem() != 1) { // if list not selected
                // The settings fragment is looked up by class, not by the current page, so it is
                // asked even when the creation page is showing.
                SettingsFragment settingsFragment = (SettingsFragment) findFragment(SettingsFragment.class);
                if (settingsFragment == null || !settingsFragment.handleBackPressed()) {
                    viewPager.setCurrentItem(1, true);  // set list selected
                }
            }
            else
                super.onBackPressed();
        }
    }

    // ===================================================================
    // Interface Implementations
    // ===================================================================

    @Override
    public void showGameList(GameListFragment fragment) {
        // Animated switch back to the list page.
        viewPager.setCurrentItem(1, true); // show game list
    }

    /**
     * Show the SMS invite dialog.
     */
    @Override
    public void onSmsInviteClicked(GameCreateFragment fragment) {
        // The guard is set before starting the invite dialog, so repeated taps cannot stack
        // dialogs, and the click is tracked only when the dialog actually starts.
        if (!activityLaunched) {
            activityLaunched = true;
            Intent createIntent = new Intent(this,
                    InviteContactsDialog.class);
            startActivity(createIntent);

            //Analytics tracking
            Analytics.getInstance().trackEvent("flows", "sms_invite", "create_game", "click",
                    null, "1", null);
        }
    }

    /**
     * Show the SMS invite dialog.
     */
    @Override
    public void showSmsInvite(GameListFragment fragment, boolean isAutoLaunch) {
        // isAutoLaunch picks the analytics category and is also passed on as the is-auto-pop
        // extra.
        if (!activityLaunched) {
            activityLaunched = true;

            // Analytics tracking
            if (isAutoLaunch) {
                Analytics.getInstance().trackEvent("flows", "sms_invite", "load_popup",
                        "view", null, "1", null);
            } else {
                Analytics.getInstance().trackEvent("flows", "sms_invite", "sms_button",
                        "click", null, "1", null);
            }

            Intent createIntent = new Intent(this,
                    InviteContactsDialog.class).putExtra("is-auto-pop", isAutoLaunch);
            startActivity(createIntent);
        }
    }

    @Override
    public void openGameActivity(GameListFragment fragment) {
        // Unlike showGame, this adds no extras to the game intent.
        if (!activityLaunched) {
            activityLaunched = true;
            Class<?> activity = ActivityRouter
                    .getInstance().getGameActivity();
            Intent gameIntent = new Intent(GemsGameListActivity.this,
                    activity);

            startActivity(gameIntent);
        }
    }

    @Override
    public void showGame(GameListFragment fragment, long gameId) {
        if (!activityLaunched) {
            activityLaunched = true;

            Class<?> activity = ActivityRouter
                    .getInstance().getGameActivity();
            Intent gameIntent = new Intent(GemsGameListActivity.this,
                    activity);

            // The unviewed flag is added only when the game is found and its current display state
            // has not been viewed; an unknown id still opens the game screen, without the extra.
            WFGame game = ServiceLocator.getGameStore()
                    .getGame(gameId);

            if (game != null && !game.hasViewedCurrentDisplayState()) {
                gameIntent.putExtra("unviewedGameState", true);
            }
            startActivity(gameIntent);
        }
    }

    /**
     * Open the game with its chat shown
     */
    @Override
    public void showChat(GameListFragment fragment, long gameId) {
        // Nothing opens for an unknown game id.
        WFGame selectedGame = ServiceLocator.getGameStore().getGame(gameId);
        // The guard is taken only once the game is found, so a missing game leaves later launches
        // free.
        if (selectedGame != null && !activityLaunched) {
            activityLaunched = true;
            Class<?> activity = ActivityRouter
                    .getInstance().getGameActivity();
            Intent chatIntent = new Intent(this, activity);

            // If the game activity is already in the task, CLEAR_TOP finishes the activities above
            // it before the intent is delivered.
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!selectedGame.hasViewedCurrentDisplayState()) {
                chatIntent.putExtra("unviewedGameState", true);
            }

            // viewChat marks this launch as a chat request, on top of the unviewed flag handled
            // like showGame.
            chatIntent.putExtra("viewChat", true);
            startActivity(chatIntent);
        }
    }

    /**
     * Play slot if we have spins left, load more spins if not
     */
    @Override
    public void showSpins(GameListFragment fragment) {
        if (!activityLaunched) {
            // if there are no more spins available, try to grab more
            SpinManager spinMgr = (SpinManager) ServiceLocator.getEnergyManager();
            // The prompt appears only with zero or negative energy and gifting enabled; with no
            // spins but gifting disabled, the slot machine still launches. The prompt path leaves
            // activityLaunched false because it shows a dialog, not an activity.
            if (spinMgr.getTotalEnergy() <= 0
                    && ServiceLocator
                    .getGiftManager()
                    .isGiftingEnabled()) {
                // Analytics
                Analytics.getInstance().trackEvent("flows", "gifting", "spin_more",
                        "create_game", null, "1", null);

                // Grab more spins
                fragment.showDialog(GameManager.getSpinRequester()
                        .createOutOfSpinsPrompt(this,
                                new GameListActionListener(this,
                                        fragment)));
            } else {
                // We have enough spins, launch the slot machine
                activityLaunched = true;

                // go to the slot machine activity
                Intent slotMachineIntent = ActivityRouter.getInstance()
                        .getSlotMachineIntent(this)
                        .putExtra("LUA_CALLBACK",
                                "Gems_startSlotMachine");
                startActivity(slotMachineIntent);
            }
        }
    }

    @Override
    public void showLeaderboard(GameListFragment fragment) {
        // go to the leaderboard
        if (!activityLaunched) {
            // Same guard as the other launchers: set before starting, so a second tap while
            // pending does nothing.
            activityLaunched = true;
            Intent leaderboardIntent = new Intent(this,
                    ActivityRouter.getInstance().getLeaderboardActivity());
            startActivity(leaderboardIntent);
        }
    }

    @Override
    public void showAvatarEditor(SettingsFragment settingsFragment) {
        // Settings screens are started directly, without checking or setting activityLaunched.
        startActivity(new Intent(this, ActivityRouter.getInstance().getAvatarActivity()));
    }

    @Override
    public void showAccountEditor(SettingsFragment settingsFragment) {
        startActivity(new Intent(this, ActivityRouter.getInstance().getAccountActivity()));
    }

    @Override
    public void showPasswordReset(SettingsFragment settingsFragment) {
        startActivity(new Intent(this, ActivityRouter.getInstance().getPasswordActivity()));
    }

    @Override
    public void showTermsOfService(SettingsFragment settingsFragment) {
        startActivity(new Intent(this, ActivityRouter.getInstance().getTermsActivity()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only IDLE and DRAGGING change the flag; SETTLING keeps it, so a drag that settles onto a
        // page still counts as a swipe when onPageSelected runs.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            userDragging = false;
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            userDragging = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 (settings) records whether it was reached by swipe or by the menu icon, both in
        // analytics and in the settings fragment.
        if (position == 0) {
            // Analytics SETTINGS
            Analytics.getInstance().trackEvent("flows", "options_page", "launch",
                    userDragging ? "swipe" : "menu_icon", null, null, null);
            GemsSettingsFragment settingsFragment = (GemsSettingsFragment) findFragment(GemsSettingsFragment.class);
            settingsFragment.setFromSwipe(userDragging);
        }
        // Entering page 2 re-arms the creation fragment's one-shot tracking with the swipe source.
        // Selecting any other page calls trackCreateSource(null), which sends a null-labelled
        // event if no creation option was chosen since the re-arm and otherwise does nothing.
        GemsGameCreateFragment gameCreateFragment = (GemsGameCreateFragment) findFragment(GemsGameCreateFragment.class);
        if (gameCreateFragment != null) {
            // As soon as we select, reset.
            if (2 == position) {
                gameCreateFragment.setSwipeSource(userDragging);
            } else {
                gameCreateFragment.trackCreateSource(null);
            }
        }

        GameListFragment listFragment = (GameListFragment) findFragment(GameListFragment.class);
        // The list fragment is marked visible only on page 1.
        listFragment.setPageVisible(position == 1);

        // Cleared so a later tab tap or page switch made in code is not counted as a swipe.
        userDragging = false; // reset

    }
}
