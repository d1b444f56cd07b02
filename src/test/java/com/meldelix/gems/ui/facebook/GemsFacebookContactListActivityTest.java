/*
 * Drives the Facebook friend list screen against the test game server. Setup creates two more
 * accounts, signs ann in and loads her user data. The test then waits for the "Playing" page to
 * fill, filters it through the search field and picks a row. The pick must create a game on the
 * server, finish the list activity and hand over to the round results screen.
 */
package com.meldelix.gems.ui.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.TestServer;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.server.GameServer;
import com.meldelix.gems.server.Games;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GemsFacebookContactListActivityTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.accounts.create("bob@example.com", "bob", "secret");
        server.accounts.create("cat@example.com", "cat", "secret");
        TestServer.signIn("ann@example.com", "ann", "secret");
        TestServer.loadUserData();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void friendsAreListedAndPickingOneStartsAGame() throws Exception {
        GemsFacebookContactListActivity activity =
                Robolectric.setupActivity(GemsFacebookContactListActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.facebook_pager);
        ListView playing = (ListView) pager.getChildAt(0);
        // The list fills asynchronously, so the test idles until it holds two rows before reading
        // the tabs or filtering.
        TestServer.idleUntil(() -> playing.getAdapter().getCount() == 2);
        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.facebook_tabs);
        // The tab strip's first child is the container of the tab views, so the first tab title is
        // read one level down.
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertEquals("Playing", ((TextView) tabs.getChildAt(0)).getText().toString());

        activity.findViewById(R.id.facebook_search_button).performClick();
        // Opening search hides the header, and the filter "BO" is expected to match bob's row
        // regardless of case, leaving one of the two rows.
        assertEquals(View.GONE, activity.findViewById(R.id.facebook_header).getVisibility());
        ((EditText) activity.findViewById(R.id.facebook_search)).setText("BO");
        assertEquals(1, playing.getAdapter().getCount());

        // Picking the only filtered row must create game 1 on the server with ann as creator, bob
        // as opponent and creation type "Facebook". The test waits for the activity to finish
        // before it reads the server's game and the started screen.
        playing.performItemClick(null, 0, 0);
        TestServer.idleUntil(activity::isFinishing);
        Games.Game game = server.games.get(1);
        assertEquals("ann", game.creator.name);
        assertEquals("bob", game.opponent.name);
        assertEquals("Facebook", game.creationType);
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName()
                .endsWith("GemsRoundResultsActivity"));
    }
}
