/*
 * Tests the store screen against a local test server whose user starts with 1250 coins. A handler
 * blocked on a latch holds back the catalogue reply, so the loading dialog can be seen; the latch
 * is then released and the test waits for five packs to appear. Tapping a pack starts a purchase
 * that does not complete. The test then checks the toast text, that neither the client nor the
 * server balance changed, and that a cancel event was recorded in analytics.
 */
package com.meldelix.gems.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.gems.Analytics;
import com.meldelix.gems.ItemData;
import com.meldelix.gems.ScreenId;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.SpinManager;
import com.meldelix.gems.TestServer;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class GemsStoreActivityTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("ann@example.com", "ann", "secret");
        // A known non-zero balance makes it possible to see that the balance is unchanged after
        // the failed purchase, on both client and server.
        server.accounts.byEmail("ann@example.com").coin = 1250;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void listsThePacksAndAnUnpaidPurchaseKeepsTheBalance() throws Exception {
        final CountDownLatch answer = new CountDownLatch(1);
        server.handle("GET", "store_items", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                // This runs on the server side and blocks until countDown. That keeps the loading
                // dialog on screen while the test checks for it; without the latch the reply could
                // arrive before the check.
                answer.await();
                return GameServer.json(server.store.catalogue(call.requireUser()));
            }
        });
        final GemsStoreActivity activity = Robolectric.setupActivity(GemsStoreActivity.class);
        // The dialog tag is the prefix followed by the dialog ordinal of the loading screen, which
        // is the tag the test expects the activity to use.
        final String loading = "store_dialog_" + ScreenId.StoreFragment_Loading.dialogOrdinal();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(loading));
        answer.countDown();
        GemsStoreListFragment fragment = (GemsStoreListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.store_contents);
        final ListView list = (ListView) ((ViewGroup) fragment.getView()).getChildAt(0);
        // Polls until the list holds five packs. At that point the loading dialog must already be
        // gone.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 5);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(loading));
        assertEquals("noads", ((ItemData) list.getAdapter().getItem(0)).getProductId());
        SpinManager spins = (SpinManager) ServiceLocator.getUserManager();
        TextView coins = (TextView) activity.getStoreActionBar().getCustomView().findViewById(R.id.num_coins);
        assertEquals("1250", coins.getText().toString());
        assertEquals(Integer.toString(spins.getTotalEnergy()), ((TextView) activity.getStoreActionBar()
                .getCustomView().findViewById(R.id.num_spins)).getText().toString());

        list.performItemClick(null, 1, 1);
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The purchase did not complete. You were not charged.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(1250, spins.getCoinBalance());
        assertEquals(1250, server.accounts.byEmail("ann@example.com").coin);
        assertTrue(Analytics.getInstance().getEvents().toString().contains("cancel, com.meldelix.gems.coins_500"));
    }
}
