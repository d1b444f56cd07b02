/*
 * Checks how the gift manager chooses friends to ask for spins. Requests go out through the local
 * GameServer's graph endpoint, and each asked friend's id is stored with a timestamp in the
 * recentlyAskedFbIds preferences, which keep that friend out of suggestions for a week. A second
 * test feeds a fetched request with no sender and checks that it is not cached. Each test starts
 * with five extra accounts, ann signed in with her data loaded, and a FragmentActivity to host the
 * picker.
 */
package com.meldelix.gems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.meldelix.gems.server.GameServer;
import com.meldelix.gems.server.Graph;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SpinGiftManagerTest {
    private GameServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Five accounts besides ann, created before she signs in.
        for (String name : new String[] {"bob", "cat", "dan", "eve", "fay"}) {
            server.accounts.create(name + "@example.com", name, "secret");
        }
        TestServer.signIn("ann@example.com", "ann", "secret");
        TestServer.loadUserData();
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void asksFriendsNotAskedInTheLastWeek() throws Exception {
        GameManager.getInviteManager().showFriendPicker(activity);
        // The picker sends four requests, and each must come from ann and ask for one spin.
        TestServer.idleUntil(() -> server.graph.requests.size() == 4);
        Set<String> asked = new HashSet<String>();
        for (Graph.AppRequest request : server.graph.requests) {
            assertEquals("ann", request.from.name);
            assertTrue(request.asking() && request.spins() == 1);
            asked.add(String.valueOf(request.to.id));
        }
        SharedPreferences recent =
                activity.getSharedPreferences("recentlyAskedFbIds", Context.MODE_PRIVATE);
        // Each asked friend's id becomes a key in the preferences once the requests complete.
        TestServer.idleUntil(() -> recent.getAll().keySet().equals(asked));

        // only the friend not asked yet is asked now, then nobody
        GameManager.getInstance().askFriendForSpins(activity);
        TestServer.idleUntil(() -> server.graph.requests.size() == 5);
        // The fifth request goes to a friend outside the first four.
        assertFalse(asked.contains(String.valueOf(server.graph.requests.get(4).to.id)));
        TestServer.idleUntil(() -> recent.getAll().size() == 5);
        // With all five asked recently, nobody is suggested.
        assertTrue(ServiceLocator.getGiftManager().getSuggestedFriends().isEmpty());

        // a week later they can be asked again
        SharedPreferences.Editor edit = recent.edit();
        for (String id : recent.getAll().keySet()) {
            // Eight days back is 8 × 86,400,000 = 691,200,000 ms, past the week, and the long
            // factor keeps the product a long.
            edit.putLong(id, System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        }
        edit.commit();
        // Reading suggestions prunes the stale entries, which empties the preferences, and four
        // friends are suggested again.
        assertEquals(4, ServiceLocator.getGiftManager().getSuggestedFriends().size());
        assertTrue(recent.getAll().isEmpty());
    }

    @Test
    public void aFetchedRequestWithoutASenderIsLeftOut() throws Exception {
        // Every graph request is answered with a body carrying only a message and no sender.
        server.handle("GET", "graph/*", call -> {
            JsonObject request = new JsonObject();
            request.addProperty("message", "A gift for you");
            return GameServer.json(request);
        });
        boolean[] done = new boolean[1];
        // The callback flag is set once the batch has been handled.
        ServiceLocator.getGiftManager().fetchRequests(new String[] {"7001"}, batch -> done[0] = true);
        TestServer.idleUntil(() -> done[0]);
        for (AppRequest request : ServiceLocator.getGiftManager().getCachedRequests()) {
            // Request 7001 must not be among the cached requests.
            assertFalse("7001".equals(request.getId()));
        }
    }
}
