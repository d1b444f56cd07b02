/*
 * Checks SpinManager against a game server started for each test with ann signed in. It covers
 * energy regeneration and its countdown, the coin balance with pending winnings, fetching the spin
 * list, and sending queued spin outcomes, one of which the server refuses. Each test edits ann's
 * wallet or account on the server directly, then reloads the user data so the manager sees the
 * change. The wallet fetched in setUp is the object later edits act on.
 */
package com.meldelix.gems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meldelix.gems.server.GameServer;
import com.meldelix.gems.server.Spins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SpinManagerTest {
    private GameServer server;
    private long ann;
    private Spins.Wallet wallet;
    private final SpinManager spins = ServiceLocator.getSpinManager();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        ann = TestServer.signIn("ann@example.com", "ann", "secret").getUserId();
        // Kept so tests can set the server-side energy, spin list and lastUpdate before reloading
        // the user data.
        wallet = server.spins.wallet(server.accounts.get(ann));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void energyRegeneratesUpToFiveAndRestartsWhenSpentFromFull() throws Exception {
        wallet.energy = 2;
        // lastUpdate is in seconds, 2×5760+100 s in the past. Starting from 2 energy, two whole
        // periods give 4. The next unit is 5760−100 = 5660 s away, shown as 1:34:20, or 1:34:19 if
        // a second passes before the read.
        wallet.lastUpdate = System.currentTimeMillis() / 1000 - 2 * 5760 - 100;
        server.accounts.get(ann).coin = 500;
        TestServer.loadUserData();
        assertEquals(4, spins.getTotalEnergy());
        assertTrue(spins.getTimeUntilNextEnergy().matches("1:34:(19|20)"));
        spins.setPendingSpins(10);
        // The 500 coins plus 10 pending spin winnings give 510.
        assertEquals(510, spins.getCoinBalance());

        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Moves the client-side timestamp (ISO-8601, UTC) three periods back without a reload. The
        // stored 2 plus 3 periods would make 5, and the total stops at five.
        spins.getCurrentUser().getExtendedData().put("energy_last_update",
                iso.format(new Date(System.currentTimeMillis() - 3 * 5760000L)));
        assertEquals(5, spins.getTotalEnergy());

        wallet.energy = 4;
        TestServer.loadUserData();
        // The server's 4 plus two elapsed periods would be 6; the total is capped at five.
        assertEquals(5, spins.getTotalEnergy());
        spins.spendEnergy(1);
        assertEquals(4, spins.getTotalEnergy());
        // Spending from full restarts the countdown at a whole 1:36:00 period, so it reads 1:35 or
        // 1:36 depending on the clock.
        assertTrue(spins.getTimeUntilNextEnergy().matches("1:3[56]:[0-9]{2}"));
    }

    @Test
    public void spinsAreTakenFromTheListAndTheirWinningsSent() throws Exception {
        wallet.spins.clear();
        wallet.spins.addAll(Arrays.asList(10, 3, 5, 25, 50));
        TestServer.loadUserData();
        List<String> fetched = GameServiceTest.await(new GameServiceTest.Done<List<String>>() {
            public void start() {
                spins.fetchSpinList(this, true);
            }
        });
        assertEquals(Arrays.asList("10", "3", "5", "25", "50"), fetched);

        // as the slot machine spins: energy spent, the outcome queued, its winnings pending
        spins.spendEnergy(1);
        spins.addMessage("10");
        spins.setPendingSpins(10);
        // The 10 at the head of the list has been taken, so 3 is next.
        assertEquals(3, spins.getNextSpinValue());
        assertEquals(4, spins.getTotalEnergy());
        GameServiceTest.await(new GameServiceTest.Done<Object>() {
            public void start() {
                assertTrue(spins.sendPendingMessages(this));
            }
        });
        // The coins change only once the server's reply has been handled on the main looper.
        TestServer.idleUntil(() -> spins.getCurrentUser().getCoin() == 10);
        assertEquals(4, wallet.energy);
        assertEquals(10, spins.getCoinBalance());
        assertEquals(4, spins.getTotalEnergy());
        assertEquals(3, spins.getNextSpinValue());

        // the server refuses a spin without energy: the spin is given back and the queue emptied
        wallet.energy = 0;
        spins.spendEnergy(1);
        spins.addMessage("3");
        GameServiceTest.Done<Object> failed = new GameServiceTest.Done<Object>() {
            public void start() {
                spins.sendPendingMessages(this);
            }
        };
        GameServiceTest.await(failed);
        assertEquals(DataError.ServerError, failed.error);
        // The refused spin's energy is given back (4), and its pending winnings and queued message
        // are dropped, so a later send has nothing to do and returns false.
        assertEquals(4, spins.getTotalEnergy());
        assertEquals(0, spins.getPendingSpins());
        assertTrue(!spins.sendPendingMessages(null));
    }
}
