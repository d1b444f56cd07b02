/*
 * Robolectric tests of the leaderboard screen against a test server. `setUp` signs ann in, gives
 * her games with bob and cat (her friends), and posts scores on the global board. The helpers
 * reach each tab's ListView through the pager adapter's fragments and build row views straight
 * from the adapter. `rows` flattens a list into text for one-line assertions. Tests wait for the
 * action-bar spinner to hide before reading the lists. They also cover challenging a friend
 * through a confirm dialog, the global board switched off, a blank opponent name, the
 * too-many-games error, tab switching, and back.
 */
package com.meldelix.gems.ui.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.gems.LeaderboardPagerAdapter;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.TestServer;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.server.GameServer;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardActivityTest {
    private GameServer server;
    private WFUser ann;
    private long bob;
    private long cat;
    private long dan;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Ann is the signed-in user; the other accounts exist only on the server.
        ann = TestServer.signIn("ann@example.com", "ann", "pw");
        bob = server.accounts.create("bob@example.com", "bob", "pw").id;
        cat = server.accounts.create("cat@example.com", "cat", "pw").id;
        dan = server.accounts.create("dan@example.com", "dan", "pw").id;
        // Ann's friends are the players of her games: bob (500) and cat (no score); dan leads.
        for (long opponent : new long[] {bob, cat}) {
            ServiceLocator.getGameService().putGame(new WFGame(opponent, ann.getUserId(), opponent,
                    opponent == bob ? "bob" : "cat", true, false, WFGame.WFGameDisplayState.MOVE_USER,
                    WFGame.WFGameCreationType.UserName, 0, null, 0, null));
        }
        // Cat gets no score, so she shows "no score yet" with "-" as her rank.
        server.leaderboards.setScore("global_leaderboard", ann.getUserId(), 12345);
        server.leaderboards.setScore("global_leaderboard", bob, 500);
        server.leaderboards.setScore("global_leaderboard", dan, 99999);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Bob, ranked 101st, stays in the Friends tab and is cut from the Top 100. */
    @Test
    public void showsFriendsAndTop100() throws Exception {
        // Adds p0–p98 scoring 1000–1098. Dan and ann take ranks 1 and 2, and p98 down to p1 fill
        // ranks 3–100, so p0 and bob fall outside the 100 rows.
        for (int i = 0; i < 99; i++) {
            server.leaderboards.setScore("global_leaderboard",
                    server.accounts.create(i + "@example.com", "p" + i, "pw").id, 1000 + i);
        }
        LeaderboardActivity activity;
        // The spinner is checked inside a block synchronized on the server, before the lock is
        // released and loading is awaited.
        synchronized (server) {
            activity = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
            assertEquals(View.VISIBLE, spinner(activity).getVisibility());
        }
        final LeaderboardActivity shown = activity;
        TestServer.idleUntil(() -> spinner(shown).getVisibility() == View.GONE);

        ListView friends = list(activity, 0);
        // Friends are ann and the opponents of her games, ordered by score; scores are shown with
        // thousands separators.
        assertEquals("ann 12,345 medal|bob 500 medal|cat no score yet -", rows(friends));
        // Ann's own row uses the highlighted "yours" background drawable.
        assertEquals(R.drawable.leaderboard_cell_yours_bg_states,
                shadowOf(row(friends, 0).getBackground()).getCreatedFromResId());
        String top = rows(list(activity, 1));
        assertEquals(100, list(activity, 1).getCount());
        // Ranks 1–3 show a medal, and from rank 4 the number is shown as text, as for p97.
        assertTrue(top, top.startsWith("dan 99,999 medal|ann 12,345 medal|p98 1,098 medal|p97 1,097 4|"));
        assertTrue(top, top.endsWith("|p1 1,001 100") && !top.contains("bob"));
    }

    @Test
    public void friendsOnlyWhenTheGlobalBoardIsOff() throws Exception {
        // Turns off the global board in the server's remote config; the app sees it only after the
        // refresh and the wait below.
        server.leaderboards.config.addProperty("global_leaderboard", false);
        ServiceLocator.getRemoteConfig().refresh(RuntimeEnvironment.getApplication());
        // The default is true, so the wait ends only once the server's false has actually arrived.
        TestServer.idleUntil(() -> !ServiceLocator.getRemoteConfig().getBoolean("global_leaderboard", true));

        final LeaderboardActivity activity = Robolectric.setupActivity(LeaderboardActivity.class);
        TestServer.idleUntil(() -> spinner(activity).getVisibility() == View.GONE
                && list(activity, 0).getCount() > 0);
        assertEquals("ann 12,345 medal|bob 500 medal|cat no score yet -", rows(list(activity, 0)));
        // With the board off, the Top 100 tab stays empty while the friends tab still loads.
        assertEquals(0, list(activity, 1).getCount());
    }

    @Test
    public void challengesAPlayer() throws Exception {
        final LeaderboardActivity activity = Robolectric.setupActivity(LeaderboardActivity.class);
        TestServer.idleUntil(() -> spinner(activity).getVisibility() == View.GONE);
        // Tapping her own row or an unknown player must open no dialog.
        tap(list(activity, 0), 0); // her own row
        tap(list(activity, 1), 0); // dan, whom the app doesn't know
        assertNull(ShadowDialog.getLatestDialog());

        tap(list(activity, 0), 1);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Start a new game with bob?", shadowOf(ask).getMessage().toString());
        // Declining keeps the two existing games and leaves the activity open.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ServiceLocator.getGameService().getGames().size() == 2 && !activity.isFinishing());

        tap(list(activity, 0), 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.game_creating), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        TestServer.idleUntil(activity::isFinishing);
        WFGame game = ServiceLocator.getGameService().getGame(ServiceLocator.getGameService().getCurrentGameId());
        assertEquals(bob, game.getOpponentId());
        assertEquals("com.meldelix.gems.ui.game.GemsRoundResultsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A player known by a game whose opponent name is blank gets the "?" tile. */
    @Test
    public void aBlankNameGetsTheQuestionMarkTile() throws Exception {
        // Dan has the top global score, so row 0 of the Top 100 tab is his, and his game supplies
        // the blank name.
        ServiceLocator.getGameService().putGame(new WFGame(dan, ann.getUserId(), dan, "", true, false,
                WFGame.WFGameDisplayState.MOVE_USER, WFGame.WFGameCreationType.UserName, 0, null, 0, null));
        final LeaderboardActivity activity = Robolectric.setupActivity(LeaderboardActivity.class);
        TestServer.idleUntil(() -> spinner(activity).getVisibility() == View.GONE);
        assertEquals("?", text(row(list(activity, 1), 0), R.id.game_list_item_tile_letter));
    }

    @Test
    public void tooManyGamesShowsItsMessage() throws Exception {
        // Twenty server-side games between ann and cat make the server refuse a new game when bob
        // is challenged.
        for (int i = 0; i < 20; i++) {
            server.games.create(server.accounts.get(ann.getUserId()), server.accounts.get(cat), "UserName");
        }
        final LeaderboardActivity activity = Robolectric.setupActivity(LeaderboardActivity.class);
        TestServer.idleUntil(() -> spinner(activity).getVisibility() == View.GONE);
        tap(list(activity, 0), 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> "You have too many games in progress.".equals(
                String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void tabsAndBack() throws Exception {
        final LeaderboardActivity activity = Robolectric.setupActivity(LeaderboardActivity.class);
        TestServer.idleUntil(() -> spinner(activity).getVisibility() == View.GONE);
        // The tab views sit inside the first child of the tabs container: index 0 is Friends, 1 is
        // Top 100.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.leaderboard_tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        assertTrue(activity.getLeaderboardFragment().isGlobal());
        tabs.getChildAt(0).performClick();
        assertTrue(!activity.getLeaderboardFragment().isGlobal());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static View spinner(LeaderboardActivity activity) {
        return activity.getActionBar().getCustomView()
                .findViewById(R.id.leaderboard_action_bar_activity_indicator);
    }

    /**
     * Reaches the list through the fragment the pager adapter returns for the tab, so the
     * fragment's view must already exist.
     */
    private static ListView list(LeaderboardActivity activity, int tab) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.leaderboard_view_pager);
        return (ListView) ((LeaderboardPagerAdapter) pager.getAdapter()).getItem(tab).getView()
                .findViewById(R.id.leaderboard_list_view);
    }

    private static void tap(ListView list, int position) {
        // The row view, position and id are all taken from the position; idling the main looper
        // then runs the work the click posted, such as showing a dialog.
        list.performItemClick(row(list, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a new, unattached view for the position, so no layout pass is needed.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Each row as "name score rank", the rank being "medal" when a medal shows. */
    private static String rows(ListView list) {
        StringBuilder text = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = row(list, i);
            // Rows are joined with "|" and no trailing separator, which the exact string
            // assertions rely on.
            text.append(i == 0 ? "" : "|").append(text(row, R.id.leaderboard_cell_name)).append(' ')
                    .append(text(row, R.id.leaderboard_cell_score)).append(' ')
                    .append(row.findViewById(R.id.leaderboard_cell_rank_image).getVisibility() == View.VISIBLE
                            ? "medal" : text(row, R.id.leaderboard_cell_rank_text));
        }
        return text.toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
