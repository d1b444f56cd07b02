/*
 * Drives the GemsBlitz board activity, whose scenes start from the LUA_CALLBACK extra, against a
 * game server started for each test with bob and ann signed up. The tests play a round, buy
 * powerups, read per-game local storage, record tutorial steps, and run the slot machine on the
 * server's spin list and energy. The native bindings are called as the scenes would call them.
 * Helpers seed ann's server wallet and reload her data before launching the board. next() then
 * returns, in order, the screens the board opens.
 */
package com.meldelix.gems.blitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.meldelix.gems.ActivityRouter;
import com.meldelix.gems.Analytics;
import com.meldelix.gems.GemsDialogType;
import com.meldelix.gems.ScreenId;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.TestServer;
import com.meldelix.gems.jni.GemsBlitzGameBindings;
import com.meldelix.gems.server.GameServer;
import com.meldelix.gems.server.Spins;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.game.GemsRoundResultsActivity;
import com.meldelix.gems.ui.gamelist.GemsGameListActivity;
import com.meldelix.gems.ui.launch.GemsMainActivity;
import com.meldelix.gems.ui.settings.GemsHelpActivity;
import com.meldelix.gems.ui.store.GemsStoreActivity;
import com.meldelix.wfframework.datamodel.WFUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Locale;

import standin.BlitzScenes;

/** The game board on the cocos2d-x stand-in: its scenes played through the native bindings. */
@RunWith(RobolectricTestRunner.class)
public class GemsBlitzTest {
    private GameServer server;
    private WFUser ann;
    private WFUser bob;
    /**
     * Set by playRound, for tests that read the round's game afterwards.
     */
    private long gameId;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Bob signs up first so that ann's session, kept by the later sign-in, is the current one.
        bob = TestServer.signIn("bob@example.com", "bob", "pw");
        ann = TestServer.signIn("ann@example.com", "ann", "pw");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private GemsBlitz board(Intent intent) {
        return Robolectric.buildActivity(GemsBlitz.class, intent).setup().get();
    }

    /** Plays a round of a new game of ann (who has the coins) against bob; its results screen's intent. */
    private Intent playRound(int coins) throws Exception {
        // Coins are set on the server and reloaded, so the round starts with exactly this balance.
        server.accounts.get(ann.getUserId()).coin = coins;
        TestServer.loadUserData();
        gameId = server.games.create(server.accounts.get(ann.getUserId()),
                server.accounts.get(bob.getUserId()), "UserName").id;
        ServiceLocator.getGameService().fetchGame(gameId, null);
        // The board reads the current game state, so it is launched only once the fetch has
        // produced one.
        TestServer.idleUntil(() -> ServiceLocator.getGameService().getCurrentGameState() != null);
        GemsBlitz blitz = board(ActivityRouter.getInstance().createGameIntent(RuntimeEnvironment.getApplication())
                .putExtra("LUA_CALLBACK", "Gems_startGame").putExtra("gameId", gameId));
        return next(blitz);
    }

    @Test
    public void playsARoundAndShowsItsResults() throws Exception {
        Intent results = playRound(300);
        assertEquals(GemsRoundResultsActivity.class.getName(), results.getComponent().getClassName());
        assertTrue(results.getBooleanExtra("endOfRound", false));
        String move = results.getStringExtra("moveJSON");
        // The move reports 250 coins spent. The manager's balance is 300−250 = 50, even though the
        // move carries coin_balance 0.
        assertTrue(move, move.matches("\\{\"score\":\\d+,\"s\":\\[[0-9,]+\\],\"coin_balance\":0,\"coins_spent\":250\\}"));
        assertEquals(50, ServiceLocator.getSpinManager().getCoinBalance());

        // Opening the results screen sends the move, and the server's balance follows once the
        // command completes.
        Robolectric.buildActivity(GemsRoundResultsActivity.class, results).setup();
        TestServer.idleUntil(() -> server.accounts.get(ann.getUserId()).coin == 50);
        TestServer.loadUserData();
        assertEquals(50, ServiceLocator.getSpinManager().getCoinBalance());
    }

    @Test
    public void aPowerupIsBoughtOnlyWhileTheCoinsCoverIt() throws Exception {
        playRound(120);
        // The round leaves 20 of the 120 coins. The analytics event shows a 100-coin heart upgrade
        // bought from 120.
        assertEquals(20, GemsBlitzGameBindings.getCurrentUserCoins());
        GemsBlitzGameBindings.buyPowerup("heart_upgrade");
        GemsBlitzGameBindings.buyPowerup("no_such_powerup");
        // With 20 coins, neither another heart upgrade nor an unknown powerup changes the balance.
        assertEquals(20, GemsBlitzGameBindings.getCurrentUserCoins());
        assertTrue(Analytics.getInstance().getEvents().contains(
                "[coins, null, -100, 120, upgrade, heart, null, expenditure, null, null, null, null, false]"));
    }

    @Test
    public void keepsEachGamesStorageAcrossRestartsAndAnswersFromTheSession() throws Exception {
        playRound(0);
        String board = GemsBlitzGameBindings.getObjectInLocalStorage(gameId, "board_round1");
        assertNotNull(board);
        // Clearing and refetching the games shows that the stored board belongs to the game id,
        // not to the cached game object.
        ServiceLocator.getGameService().clear();
        ServiceLocator.getGameService().fetchGames(null);
        TestServer.idleUntil(() -> ServiceLocator.getGameService().getGame(gameId) != null);
        assertEquals(board, GemsBlitzGameBindings.getObjectInLocalStorage(gameId, "board_round1"));

        assertEquals(ann.getUserId(), GemsBlitzGameBindings.getCurrentUserId());
        // Player 0 is the game's creator, ann; player 1 is the opponent.
        assertEquals(ann.getUserId(), GemsBlitzGameBindings.getUserIdForPlayerInGame(gameId, 0));
        assertEquals(bob.getUserId(), GemsBlitzGameBindings.getUserIdForPlayerInGame(gameId, 1));
        assertEquals("bob", GemsBlitzGameBindings.getUserDisplayName(bob.getUserId()));
        assertFalse(GemsBlitzGameBindings.isGameOver(gameId));
        // An id with no game counts as over.
        assertTrue(GemsBlitzGameBindings.isGameOver(gameId + 1));
        assertEquals(Locale.getDefault().getLanguage(), GemsBlitzGameBindings.getPreferredLanguage());
        assertEquals("Loading the game…", GemsBlitzGameBindings.localizedString("game_cocos_loading"));
        // A key with no string comes back unchanged.
        assertEquals("no_such_text", GemsBlitzGameBindings.localizedString("no_such_text"));
        assertEquals("Your move against bob",
                GemsBlitzGameBindings.localizedStringReplacement("game_status_move_user", "bob"));
    }

    @Test
    public void marksTheFtueStepsTheTutorialReaches() throws Exception {
        // The "match" call differs by its last argument (1) and records nothing. A FTUE_skip event
        // is stored under its name joined to the step, FTUE_skip_board.
        GemsBlitzGameBindings.trackCount("ftue", "FTUE", "swap", null, null, null, "tutorial", null, false, 0);
        GemsBlitzGameBindings.trackCount("ftue", "FTUE", "match", null, null, null, "tutorial", null, false, 1);
        GemsBlitzGameBindings.trackCount("ftue", "FTUE_skip", "board", null, null, null, "tutorial", null, false, 0);
        SharedPreferences steps = RuntimeEnvironment.getApplication().getSharedPreferences("ftue_steps", 0);
        long swapped = steps.getLong("swap", 0);
        assertTrue(swapped > 0);
        assertFalse(steps.contains("match"));
        assertTrue(steps.contains("FTUE_skip_board"));
        // The pause makes a rewritten timestamp differ, so the equality below shows that the first
        // time a step was reached is kept.
        Thread.sleep(5);
        GemsBlitzGameBindings.trackCount("ftue", "FTUE", "swap", null, null, null, "tutorial", null, false, 0);
        assertEquals(swapped, steps.getLong("swap", 0));
    }

    @Test
    public void theTutorialMarksItsStepsTellsTheTrackerAndReturnsToHelp() throws Exception {
        TestServer.loadUserData();
        GemsBlitz blitz = board(ActivityRouter.getInstance().createIntent(RuntimeEnvironment.getApplication())
                .putExtra("LUA_CALLBACK", "Gems_showTutorialFromList").putExtra("fromHelp", true));
        // Coming from help, the tutorial opens help and then the game list, taken in the order
        // they were started.
        assertEquals(GemsHelpActivity.class.getName(), next(blitz).getComponent().getClassName());
        assertEquals(GemsGameListActivity.class.getName(), next(blitz).getComponent().getClassName());
        SharedPreferences app = RuntimeEnvironment.getApplication().getSharedPreferences("ftue_steps", 0);
        assertTrue(app.getAll().keySet().containsAll(Arrays.asList("welcome", "swap", "match", "complete")));
        // The install tracker records FTUE completion as a comma-separated line; only its leading
        // fields are checked.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("install_tracker", 0)
                .getString("ftue_complete", "").startsWith("gems_googleplay,-1,Anonymous,"));
    }

    @Test
    public void withoutSpinsTheTutorialGoesBackToTheLauncher() throws Exception {
        // With nobody signed in, the tutorial cannot go on and returns to the launcher.
        ServiceLocator.getSessionManager().signOut();
        GemsBlitz blitz = board(ActivityRouter.getInstance().createTutorialIntent(RuntimeEnvironment.getApplication())
                .putExtra("LUA_CALLBACK", "Gems_showTutorialFromList"));
        Intent launcher = next(blitz);
        assertEquals(GemsMainActivity.class.getName(), launcher.getComponent().getClassName());
        // The flags equal CLEAR_TOP alone, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, launcher.getFlags());
    }

    private static Intent next(GemsBlitz blitz) throws Exception {
        // Waits with peek so nothing is consumed, then takes that intent, so each call returns the
        // next started screen.
        TestServer.idleUntil(() -> shadowOf(blitz).peekNextStartedActivity() != null);
        return shadowOf(blitz).getNextStartedActivity();
    }

    /** The user's coming spins win these coins; the user's data is loaded with them. */
    private Spins.Wallet spins(int... coins) throws Exception {
        // Replaces ann's coming spin outcomes on the server, in order, and reloads her data so the
        // client sees them.
        Spins.Wallet wallet = server.spins.wallet(server.accounts.get(ann.getUserId()));
        wallet.spins.clear();
        for (int spin : coins) {
            wallet.spins.add(spin);
        }
        TestServer.loadUserData();
        return wallet;
    }

    private GemsBlitz slotMachine() {
        return board(ActivityRouter.getInstance().getSlotMachineIntent(RuntimeEnvironment.getApplication())
                .putExtra("LUA_CALLBACK", "Gems_startSlotMachine"));
    }

    private static Fragment dialog(GemsBlitz blitz, int id) {
        // Dialogs are shown as fragments tagged "dialog" plus their id.
        return blitz.getSupportFragmentManager().findFragmentByTag("dialog" + id);
    }

    @Test
    public void spinsWhileThereIsEnergyThenOffersMoreSpins() throws Exception {
        // Full energy covers five spins, 10+3+5+25+50 = 93. The sixth outcome, 3, is never played.
        spins(10, 3, 5, 25, 50, 3);
        GemsBlitz blitz = slotMachine();
        TestServer.idleUntil(() -> dialog(blitz, GemsDialogType.OutOfSpinsPrompt.dialogOrdinal()) != null);
        assertEquals(93, server.accounts.get(ann.getUserId()).coin);
        TestServer.idleUntil(() -> ServiceLocator.getSpinManager().getCoinBalance() == 93);
        assertEquals(0, ServiceLocator.getSpinManager().getTotalEnergy());
    }

    @Test
    public void aFailedSendShowsTheConnectionDialogAndGoesOn() throws Exception {
        // With no server energy the send fails. Confirming the error dialog leads on to the
        // out-of-spins prompt, and no coins are won.
        spins(10, 3, 5, 25, 50).energy = 0;
        GemsBlitz blitz = slotMachine();
        TestServer.idleUntil(() -> dialog(blitz, ScreenId.GameFragment_Error.ordinal()) != null);
        AlertDialog alert = (AlertDialog) ((DialogFragment) dialog(blitz, ScreenId.GameFragment_Error.ordinal())).getDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> dialog(blitz, GemsDialogType.OutOfSpinsPrompt.dialogOrdinal()) != null);
        assertEquals(0, server.accounts.get(ann.getUserId()).coin);
    }

    @Test
    public void backPauseAndResumeReachTheScene() throws Exception {
        Spins.Wallet wallet = spins(10, 3, 5, 25, 50);
        ActivityController<GemsBlitz> controller = Robolectric.buildActivity(GemsBlitz.class,
                ActivityRouter.getInstance().getSlotMachineIntent(RuntimeEnvironment.getApplication())
                        .putExtra("LUA_CALLBACK", "Gems_startSlotMachine")).setup();
        GemsBlitz blitz = controller.get();
        TestServer.idleUntil(() -> dialog(blitz, GemsDialogType.OutOfSpinsPrompt.dialogOrdinal()) != null);
        ((DialogFragment) dialog(blitz, GemsDialogType.OutOfSpinsPrompt.dialogOrdinal())).getDialog()
                .findViewById(R.id.out_of_spins_store_button).performClick();
        assertEquals(GemsStoreActivity.class.getName(), next(blitz).getComponent().getClassName());

        // Losing focus while the store is in front, then one unit of energy and a 10-coin spin at
        // the head of the list, are waiting when the board resumes.
        blitz.onWindowFocusChanged(false);
        blitz.onWindowFocusChanged(false);
        wallet.energy = 1;
        wallet.spins.add(0, 10);
        TestServer.loadUserData();
        controller.pause().stop().restart().start().resume();
        // The resumed board plays the new spin, so 93 + 10 = 103.
        TestServer.idleUntil(() -> server.accounts.get(ann.getUserId()).coin == 103);
        blitz.onWindowFocusChanged(true);
        blitz.onWindowFocusChanged(false);
        blitz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(GemsGameListActivity.class.getName(), next(blitz).getComponent().getClassName());
        // The last five scene calls are checked in this order: the slot machine start, a pause, a
        // refresh, another pause and the dismiss after the back key.
        assertEquals("[Gems_startSlotMachine, Gems_pauseGame, Gems_refreshActiveScene, Gems_pauseGame, "
                + "Gems_dismissScene]", BlitzScenes.calls().subList(BlitzScenes.calls().size() - 5,
                BlitzScenes.calls().size()).toString());
    }
}
