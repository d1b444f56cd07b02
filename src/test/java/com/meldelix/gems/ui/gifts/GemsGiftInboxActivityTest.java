/*
 * Robolectric tests for the gift inbox and the home list's spins row, run against an in-process
 * test server that `setUp` starts and `tearDown` stops for each test. Each test creates gifts or
 * asks by signing in as another player and calling `send`. It then signs in as ann and opens the
 * screen under test with `open`, or by hosting `GemsGameListFragment`. The server's wallet,
 * request list and throttle limit are then checked or changed directly. Waits go through
 * `TestServer.idleUntil`, because results arrive asynchronously.
 */
package com.meldelix.gems.ui.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.gems.GemsDialogType;
import com.meldelix.gems.ListItem;
import com.meldelix.gems.ListItemType;
import com.meldelix.gems.RequestDialogListener;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.TestServer;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.server.GameServer;
import com.meldelix.gems.server.Graph;
import com.meldelix.gems.server.Spins;
import com.meldelix.gems.ui.gamelist.GemsGameListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GemsGiftInboxActivityTest {
    /**
     * Fresh server per test, so accounts, wallets and requests never leak between tests.
     */
    private GameServer server;
    /**
     * Account id of the recipient of every `send`; ann is created here but signs in only within
     * each test.
     */
    private long ann;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The password "secret" must match the one `signIn` uses for every user.
        ann = server.accounts.create("ann@example.com", "ann", "secret").id;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Signs the user in and loads their record, as the app does. */
    private void signIn(String name) throws Exception {
        TestServer.signIn(name + "@example.com", name, "secret");
        TestServer.loadUserData();
    }

    /** The signed-in user sends ann a gift of a spin, or asks her for one. */
    private void send(boolean asking) throws Exception {
        // A one-element array lets the anonymous listener set a flag that the enclosing method can
        // still read.
        final boolean[] sent = new boolean[1];
        // The request goes to ann's id with a JSON payload of one spin; `asking` true makes it a
        // request for a spin rather than a gift.
        ServiceLocator.getFacebookService().sendRequest(null, String.valueOf(ann), "hi", "spins",
                Collections.singletonMap("data", "{\"spins\":1,\"asking\":" + asking + "}"),
                new RequestDialogListener() {
                    @Override
                    public void onSuccess() {
                        sent[0] = true;
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError() {
                    }
                });
        // Blocks until `onSuccess` fires; a cancel or error leaves the flag false, so the wait
        // would not end.
        TestServer.idleUntil(() -> sent[0]);
    }

    /**
     * Starts the inbox and returns once the adapter holds exactly `count` rows, so callers can
     * index rows safely.
     */
    private GemsGiftInboxActivity open(int count) throws Exception {
        GemsGiftInboxActivity inbox = Robolectric.setupActivity(GemsGiftInboxActivity.class);
        ListView list = (ListView) inbox.findViewById(R.id.gift_list);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == count);
        return inbox;
    }

    @Test
    public void acceptingClaimsGiftsAnswersAsksAndDeletesThem() throws Exception {
        // Bob sends a gift, then cat asks; each must be signed in before their `send`, since the
        // sender is the signed-in user.
        signIn("bob");
        long bob = ServiceLocator.getUserCenter().getUserId();
        send(false);
        signIn("cat");
        long cat = ServiceLocator.getUserCenter().getUserId();
        send(true);
        // Edits ann's server-side wallet directly, before she signs in and loads it.
        Spins.Wallet wallet = server.spins.wallet(server.accounts.get(ann));
        wallet.energy = 0;
        // Backdates the last update by 3 × 5760 + 2880 seconds with zero energy; together with
        // bob's one-spin gift, the test expects a total of 4.
        wallet.lastUpdate = System.currentTimeMillis() / 1000 - 3 * 5760 - 2880;
        signIn("ann");
        // ann had asked bob; his gift lets her ask him again
        Context app = ServiceLocator.getUserCenter().getContext();
        app.getSharedPreferences("recentlyAskedFbIds", Context.MODE_PRIVATE).edit()
                .putLong(String.valueOf(bob), System.currentTimeMillis()).commit();

        GemsGiftInboxActivity inbox = open(2);
        ListView list = (ListView) inbox.findViewById(R.id.gift_list);
        // Without a measure and layout pass the ListView has no child views, and `getChildAt`
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The second row is cat's ask, which must show its requested marker.
        View ask = list.getChildAt(1);
        assertEquals(View.VISIBLE, ask.findViewById(R.id.gift_requested).getVisibility());

        // A primary click on its own must not touch the server; both requests stay until the
        // secondary button has been clicked first.
        inbox.findViewById(R.id.primary_button).performClick();
        assertEquals(2, server.graph.requests.size());

        inbox.findViewById(R.id.secondary_button).performClick();
        inbox.findViewById(R.id.primary_button).performClick();
        TestServer.idleUntil(inbox::isFinishing);
        // The server wallet and the app's spin manager must agree after the claim.
        assertEquals(4, wallet.total());
        assertEquals(4, ServiceLocator.getSpinManager().getTotalEnergy());
        // Both incoming requests are gone, and the only one left is ann's reply to cat's ask: it
        // goes from ann to cat and is not itself an ask.
        assertEquals(1, server.graph.requests.size());
        Graph.AppRequest thanks = server.graph.requests.get(0);
        assertTrue(thanks.to.id == cat && thanks.from.id == ann && !thanks.asking());
        // Accepting bob's gift clears his entry from the recently-asked store, so ann may ask him
        // again.
        assertFalse(app.getSharedPreferences("recentlyAskedFbIds", Context.MODE_PRIVATE)
                .contains(String.valueOf(bob)));
    }

    /** The home list's spins row, on its first load: the energy, the time to the next unit, and the gifts. */
    @Test
    public void theSpinsRowCountsEnergyAndOpensTheGiftInbox() throws Exception {
        signIn("bob");
        send(false);
        Spins.Wallet wallet = server.spins.wallet(server.accounts.get(ann));
        wallet.energy = 3;
        // Signs in without `loadUserData`, so the row's figures come from the fragment's own first
        // load.
        TestServer.signIn("ann@example.com", "ann", "secret");
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        GemsGameListFragment list = new GemsGameListFragment();
        // Hosts the real fragment in a bare activity; `executePendingTransactions` creates its
        // view at once, so `getView` is non-null.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
        home.getSupportFragmentManager().executePendingTransactions();
        ListView rows = (ListView) list.getView().findViewById(R.id.game_list);
        // The row may be missing or stale at first, so the wait re-fetches it each time until one
        // gift is reported.
        TestServer.idleUntil(
                () -> spinRow(rows) != null && "1 gifts".equals(text(spinRow(rows), R.id.gift_message)));
        assertEquals("3", text(spinRow(rows), R.id.spin_icon_badge));
        // Tapping the gift area must start the inbox activity, read from the host's
        // started-activity queue.
        spinRow(rows).findViewById(R.id.gift_clickable_container).performClick();
        assertEquals(GemsGiftInboxActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        wallet.energy = 0;
        TestServer.loadUserData();
        // The row is fetched once, so the wait below depends on that same view's message changing
        // after the reload.
        View row = spinRow(rows);
        TestServer.idleUntil(
                () -> text(row, R.id.text_spin_message).startsWith("Next free spin in 1:3"));
    }

    /**
     * Builds a fresh view for the first SPIN_CONTENT item through the adapter, not from laid-out
     * children; returns null while no such item exists.
     */
    private static View spinRow(ListView rows) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((ListItem) rows.getAdapter().getItem(i)).itemType == ListItemType.SPIN_CONTENT) {
                return rows.getAdapter().getView(i, null, rows);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aThrottledGiftStaysAndTellsWhy() throws Exception {
        // A limit of zero gifts per day makes the server refuse the claim.
        server.spins.giftsPerDay = 0;
        signIn("bob");
        send(false);
        signIn("ann");
        GemsGiftInboxActivity inbox = open(1);
        inbox.findViewById(R.id.secondary_button).performClick();
        inbox.findViewById(R.id.primary_button).performClick();
        // The throttle dialog is looked up by a tag built from "dialog" plus its dialog ordinal.
        String tag = "dialog" + GemsDialogType.SpinsGrantThrottled.dialogOrdinal();
        TestServer.idleUntil(() -> inbox.getSupportFragmentManager().findFragmentByTag(tag) != null);
        assertNotNull(inbox.getSupportFragmentManager().findFragmentByTag(tag));
        // On refusal the inbox stays open and bob's gift remains on the server.
        assertFalse(inbox.isFinishing());
        assertEquals(1, server.graph.requests.size());
    }
}
