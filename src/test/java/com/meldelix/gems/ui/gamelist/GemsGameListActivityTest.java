/*
 * Exercises the game list home screen against the test game server. Each test signs in its users
 * and then calls open(), which builds the activity and waits for loading to finish. Helpers find
 * rows by game id or row type, render a row's view and read the message of the dialog tagged
 * "dialog1". Tests cover the three pages and back navigation; opening, resigning and refreshing
 * games; spins and quick play; the out-of-spins prompt; and the create page's Facebook, contacts
 * and past-opponents flows.
 */
package com.meldelix.gems.ui.gamelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meldelix.gems.GameCreateView.InviteType;
import com.meldelix.gems.GameManager;
import com.meldelix.gems.GameServiceTest;
import com.meldelix.gems.GemsDialogType;
import com.meldelix.gems.ListItem;
import com.meldelix.gems.ListItemType;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.TestContacts;
import com.meldelix.gems.TestServer;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.server.GameServer;
import com.meldelix.gems.ui.store.GemsStoreActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.datamodel.WFUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen's jobs, signed in against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class GemsGameListActivityTest {
    private GameServer server;
    /**
     * Kept so tests can pause and resume the activity or deliver a new intent to it.
     */
    private ActivityController<GemsGameListActivity> controller;
    private GemsGameListActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(GemsGameListActivity.class).setup();
        activity = controller.get();
        pager = (ViewPager) activity.findViewById(R.id.pager);
        // Waits both for more than two rows and for the pull indicator to hide, so tests start
        // from a finished load.
        TestServer.idleUntil(() -> list().getAdapter().getCount() > 2
                && activity.findViewById(R.id.game_list_pull).getVisibility() == View.GONE);
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.game_list);
    }

    /**
     * Scans the adapter from the top and returns the first row with that id, or -1, so tests can
     * check presence with >= 0.
     */
    private int position(long gameId) {
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            if (list().getAdapter().getItemId(i) == gameId) {
                return i;
            }
        }
        return -1;
    }

    private int position(ListItemType type) {
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            // Matches on the row's item type; every adapter item is cast to ListItem.
            if (((ListItem) list().getAdapter().getItem(i)).itemType == type) {
                return i;
            }
        }
        return -1;
    }

    private View row(int position) {
        // Renders a fresh view with no recycled one, so tests see the row as the adapter builds it
        // now.
        return list().getAdapter().getView(position, null, list());
    }

    private String dialogText() {
        // Fails if no fragment with this tag is shown, so callers wait for it first.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("dialog1");
        return dialog.getArguments().getString("message");
    }

    private static WFGame create(final long userId) throws Exception {
        // Blocks until the create callback delivers the new game, so the game exists before the
        // list is opened.
        return GameServiceTest.await(new GameServiceTest.Done<WFGame>() {
            public void start() {
                GameManager.getInstance().createGame(userId, this, WFGameCreationType.UserName);
            }
        });
    }

    @Test
    public void threePagesTabsBackAndSelectedTab() throws Exception {
        TestServer.signIn("ann@example.com", "ann", "pw");
        open();
        // The list opens on the middle page; back from either side page returns to it rather than
        // leaving.
        assertEquals(1, pager.getCurrentItem());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.getActionBar().getCustomView()
                .findViewById(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        activity.onBackPressed();
        assertEquals(1, pager.getCurrentItem());

        // A new intent with "selected_tab" switches the running activity's page, and a fresh start
        // with the extra opens on that page.
        controller.newIntent(new Intent().putExtra("selected_tab", 2));
        assertEquals(2, pager.getCurrentItem());
        // a fresh start asking for a page opens on it
        GemsGameListActivity fresh = Robolectric.buildActivity(GemsGameListActivity.class,
                new Intent(activity, GemsGameListActivity.class).putExtra("selected_tab", 0)).setup().get();
        assertEquals(0, ((ViewPager) fresh.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void listOpensGamesResignsAndRefreshes() throws Exception {
        WFUser bob = TestServer.signIn("bob@example.com", "bob", "pw");
        TestServer.signIn("ann@example.com", "ann", "pw");
        // ann creates a game against bob before the list opens, so its row is titled "vs bob".
        WFGame game = create(bob.getUserId());
        open();
        assertEquals("vs bob", ((TextView) row(position(game.getGameId()))
                .findViewById(R.id.game_list_item_title)).getText().toString());

        // Tapping the row opens the round results screen with "unviewedGameState" set; pause and
        // resume return the list to the foreground for the next steps.
        list().performItemClick(null, position(game.getGameId()), game.getGameId());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.meldelix.gems.ui.game.GemsRoundResultsActivity",
                opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("unviewedGameState", false));
        controller.pause().resume();

        // a long press selects the game, and its row offers resign
        list().getOnItemLongClickListener().onItemLongClick(list(), null,
                position(game.getGameId()), game.getGameId());
        // The long press goes to the listener directly and selects the game, putting a resign
        // control in its row. Once the server ends the game, the row sits below a section header,
        // and the row directly above it is titled "Finished".
        row(position(game.getGameId())).findViewById(R.id.game_list_item_resign).performClick();
        TestServer.idleUntil(
                () -> ServiceLocator.getGameService().getGame(game.getGameId()).isGameOver());
        assertTrue(position(game.getGameId()) > position(ListItemType.SECTION_HEADER));
        assertEquals("Finished", ((ListItem) list().getAdapter()
                .getItem(position(game.getGameId()) - 1)).section.title);

        // bob writes; a pull at the list's top reloads it, and the chat badge opens the chat
        JsonObject message = new JsonObject();
        // bob's message is added straight to the server's chat, so the client sees it only after a
        // reload.
        message.addProperty("sender_id", bob.getUserId());
        server.games.get(game.getGameId()).chat.add(message);
        long now = SystemClock.uptimeMillis();
        // A single move event at the list's top starts the pull-to-reload. The indicator shows at
        // once and hides when the reload ends; the row's chat badge then counts bob's message.
        list().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 5, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_list_pull).getVisibility());
        TestServer.idleUntil(
                () -> activity.findViewById(R.id.game_list_pull).getVisibility() == View.GONE);
        TextView badge = (TextView) row(position(game.getGameId()))
                .findViewById(R.id.game_list_item_chat_badge);
        assertEquals("1", badge.getText().toString());
        // The badge click opens the game with "viewChat" set.
        badge.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("viewChat", false));
    }

    @Test
    public void emptyListSpinsAndQuickPlayWaitsForAnOpponent() throws Exception {
        TestServer.signIn("ann@example.com", "ann", "pw");
        open();
        // With no games an EMPTY row is listed, and the leaderboard row starts the leaderboard
        // activity.
        assertTrue(position(ListItemType.EMPTY) >= 0);
        list().performItemClick(null, position(ListItemType.LEADERBOARD_CONTENT), -1);
        assertEquals("com.meldelix.gems.ui.leaderboard.LeaderboardActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        // the spins row opens the slot machine while the user has spins
        TestServer.idleUntil(() -> position(ListItemType.SPIN_CONTENT) >= 0);
        row(position(ListItemType.SPIN_CONTENT)).findViewById(R.id.spin_clickable_container)
                .performClick();
        assertEquals("Gems_startSlotMachine",
                shadowOf(activity).getNextStartedActivity().getStringExtra("LUA_CALLBACK"));

        // Quick play creates a game waiting for an opponent: a GAME row titled "Looking for an
        // opponent…" appears together with the waiting dialog.
        list().performItemClick(null, position(ListItemType.QUICK_PLAY_HEADER), -1);
        TestServer.idleUntil(() -> position(ListItemType.GAME) >= 0
                && activity.getSupportFragmentManager().findFragmentByTag("dialog1") != null);
        assertEquals(activity.getString(R.string.game_waiting_for_opponent), dialogText());
        assertEquals("Looking for an opponent…", ((TextView) row(position(ListItemType.GAME))
                .findViewById(R.id.game_list_item_title)).getText().toString());
    }

    @Test
    public void outOfSpinsPromptOpensTheStoreAsksFriendsAndCloses() throws Exception {
        server.accounts.create("bob@example.com", "bob", "pw");
        WFUser ann = TestServer.signIn("ann@example.com", "ann", "pw");
        // The wallet's energy is zeroed on the server before loadUserData, so the client starts
        // with no spins and the spins row raises the prompt.
        server.spins.wallet(server.accounts.get(ann.getUserId())).energy = 0;
        TestServer.loadUserData();
        open();
        TestServer.idleUntil(() -> position(ListItemType.SPIN_CONTENT) >= 0);
        row(position(ListItemType.SPIN_CONTENT)).findViewById(R.id.spin_clickable_container)
                .performClick();
        // The prompt's tag joins "dialog" with the dialog type's ordinal, the same prefix
        // dialogText looks up.
        String tag = "dialog" + GemsDialogType.OutOfSpinsPrompt.dialogOrdinal();
        TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Dialog prompt = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag))
                .getDialog();
        // The store button starts the store. After pause and resume, ask friends sends one request
        // to the server's graph, and close removes the prompt's fragment.
        prompt.findViewById(R.id.out_of_spins_store_button).performClick();
        assertEquals(GemsStoreActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        prompt.findViewById(R.id.out_of_spins_ask_friends_button).performClick();
        TestServer.idleUntil(() -> server.graph.requests.size() == 1);
        prompt.findViewById(R.id.close_button).performClick();
        TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    @Test
    public void createPageOpensFacebookFriendsAndStartsGamesFromContacts() throws Exception {
        TestServer.signIn("bob@example.com", "bob", "pw");
        TestServer.signIn("ann@example.com", "ann", "pw");
        // A contact for bob is filled before the list opens; the test later expects the picked
        // contact to give a game against bob.
        TestContacts.fill("bob", "bob@example.com");
        open();
        pager.setCurrentItem(2);
        View options = activity.findViewById(R.id.game_create_options);

        // The Facebook option starts the friend list screen, and the contacts option starts an
        // ACTION_PICK picker.
        options.findViewWithTag(InviteType.Facebook).performClick();
        assertEquals("com.meldelix.gems.ui.facebook.GemsFacebookContactListActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        options.findViewWithTag(InviteType.ContactList).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Returning RESULT_OK with a contact data URI makes the list create a game. The test waits
        // for the results screen to start and checks that the current game's opponent is bob.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        TestServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.meldelix.gems.ui.game.GemsRoundResultsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        WFGame created = ServiceLocator.getGameService()
                .getGame(ServiceLocator.getGameService().getCurrentGameId());
        assertNotNull(created);
        assertEquals("bob", created.getOpponentName());
    }

    @Test
    public void createPageOpensPastOpponentsWhereATapStartsAndOpensAGame() throws Exception {
        WFUser bob = TestServer.signIn("bob@example.com", "bob", "pw");
        TestServer.signIn("ann@example.com", "ann", "pw");
        // Resigning a game against bob leaves him as a past opponent for the create screen's
        // lapsed list.
        final WFGame game = create(bob.getUserId());
        GameServiceTest.await(new GameServiceTest.Done<WFGame>() {
            public void start() {
                ServiceLocator.getGameService().resign(game.getGameId(), this);
            }
        });
        open();
        pager.setCurrentItem(2);
        activity.findViewById(R.id.game_create_options).findViewWithTag(InviteType.PastOpponents)
                .performClick();
        // The create screen is built from the intent the list started, and its lapsed list shows
        // bob first.
        GemsGameCreateActivity screen = Robolectric.buildActivity(GemsGameCreateActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final ListView lapsed = (ListView) screen.findViewById(R.id.user_lapsed_list);
        assertEquals("bob", ((TextView) lapsed.getAdapter().getView(0, null, lapsed)
                .findViewById(R.id.user_search_row_name)).getText().toString());
        // Tapping bob starts a new game and opens its results screen. The lapsed list then
        // empties, and the current game has a new id.
        lapsed.performItemClick(null, 0, 0);
        TestServer.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("com.meldelix.gems.ui.game.GemsRoundResultsActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, lapsed.getAdapter().getCount());
        WFGame started = ServiceLocator.getGameService()
                .getGame(ServiceLocator.getGameService().getCurrentGameId());
        assertEquals("bob", started.getOpponentName());
        assertTrue(started.getGameId() != game.getGameId());
    }
}
