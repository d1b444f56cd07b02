/*
 * Exercises the round results screen for a game between ann and bob on the test game server. The
 * helper game() seeds a game by playing round scores in turn. load() fetches a game into the game
 * service and waits for a new current state, and open() loads the game before building the
 * activity, as the game list does. Tests read the pager tabs, the play button's label and the
 * loading dialog. They cover sending end-of-round moves, refused and offline sends, match end and
 * rematch, next-game offers, resignation, chat and nudges.
 */
package com.meldelix.gems.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.gems.BaseGameState;
import com.meldelix.gems.DialogType;
import com.meldelix.gems.GameManager;
import com.meldelix.gems.GameServiceTest;
import com.meldelix.gems.MoveCommand;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.TestServer;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.server.GameServer;
import com.meldelix.gems.server.Games;
import com.meldelix.gems.ui.chat.GemsChatActivity;
import com.meldelix.gems.ui.settings.GemsHelpActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.chat.ChatFragment;
import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The round results screen against the stand-in server, played by ann (first) and bob. */
@RunWith(RobolectricTestRunner.class)
public class GemsRoundResultsActivityTest {
    /**
     * Each test starts its own server in setUp and stops it in tearDown; some tests also lock the
     * server or stop it mid-test.
     */
    private GameServer server;
    private WFUser ann;
    private WFUser bob;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // bob signs in first and ann last, so ann is the session in effect when each test begins.
        bob = TestServer.signIn("bob@example.com", "bob", "pw");
        ann = TestServer.signIn("ann@example.com", "ann", "pw");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** A game of ann against bob with the round scores played in turn (ann first); ann signed in. */
    private long game(int... scores) {
        // The game is created on the server with ann as creator and bob as opponent, and each move
        // is then sent through the client's MoveCommand. For example, game(1200, 900) has ann play
        // 1200 and bob play 900, which leaves ann to move.
        Games.Game game = server.games.create(server.accounts.get(ann.getUserId()),
                server.accounts.get(bob.getUserId()), "UserName");
        for (int i = 0; i < scores.length; i++) {
            // Even indices are ann's moves and odd ones bob's, so the signed-in user switches
            // before each send; the loop index is also passed into the command.
            signIn(i % 2 == 0 ? ann : bob);
            TestServer.Outcome<WFMove> move = TestServer.run(new MoveCommand(
                    RuntimeEnvironment.getApplication(), 0, 0, 0, 0, 0, round(scores[i]), game.id, 0, 0, i,
                    null, new TestServer.Outcome<WFMove>()));
            // A null result means the server refused a seeding move, which would invalidate every
            // later assertion, so the test fails here.
            assertNotNull(move.result);
        }
        // Signing ann back in keeps the rule that ann is the session on return, whatever the
        // number of scores.
        signIn(ann);
        return game.id;
    }

    private static String round(int score) {
        // Only the score varies between moves; the other fields are fixed, and the per-round tab
        // values asserted in the tests come from this fixed data.
        return "{\"score\":" + score + ",\"s\":[0,0,7,0,0,0,0,0,0,0,0,0,0,3,2],\"coin_balance\":0,"
                + "\"coins_spent\":40}";
    }

    private static void signIn(WFUser user) {
        // Re-signing reuses the password given to both accounts in setUp.
        TestServer.signIn(user.getEmail(), user.getName(), "pw");
    }

    /** Opens the game as the list does: loads it, then starts the screen. */
    private ActivityController<GemsRoundResultsActivity> open(long gameId, Intent intent)
            throws Exception {
        // Loading first means the activity is created with this game already current in the game
        // service.
        load(gameId);
        return Robolectric.buildActivity(GemsRoundResultsActivity.class, intent).setup();
    }

    /** Loads the game afresh from the server and opens it. */
    private static void load(long gameId) throws Exception {
        // The old state is captured before fetching so the wait can tell the newly loaded state
        // from it by identity; null is passed where a callback could go.
        BaseGameState before = ServiceLocator.getGameService().getCurrentGameState();
        ServiceLocator.getGameService().fetchGame(gameId, null);
        TestServer.idleUntil(() -> ServiceLocator.getGameService().getCurrentGameState() != before);
    }

    /** The view of a tab of the pager (0: total, 1-3: the rounds). */
    private static View tab(GemsRoundResultsActivity activity, int index) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the page's fragment only once the pager has created it.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.round_results_pager + ":" + index).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBothPlayersRoundScoresAndPlayOnYourTurn() throws Exception {
        // ann played 1200 and bob 900, so round 2 is ann's turn. Her cell reads "Your turn", the
        // button reads "Play", resign is shown, and nudge stays hidden on her own turn.
        long gameId = game(1200, 900);
        GemsRoundResultsActivity activity = open(gameId, new Intent()).get();

        View total = tab(activity, 0);
        assertEquals("ann", text(total, R.id.left_player_name));
        assertEquals("bob", text(total, R.id.right_player_name));
        // Scores are shown with a grouping separator: 1200 appears as "1,200".
        assertEquals("1,200", text(total, R.id.round_1_left_player_score_text));
        assertEquals("900", text(total, R.id.round_1_right_player_score_text));
        assertEquals("Your turn", text(total, R.id.round_2_left_player_score_text));
        assertEquals("Your move against bob", text(total, R.id.game_state_text));
        assertEquals("Play", text(activity.findViewById(android.R.id.content), R.id.button_play_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_resign).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button_nudge).getVisibility());
        // Tab 1 holds the first round's detail; its values come from the fixed fields of round()
        // and bob's score of 900.
        View round1 = tab(activity, 1);
        assertEquals("Gems played", text(round1, R.id.round_1_text));
        assertEquals("0", text(round1, R.id.round_1_left_player_score_text));
        assertEquals("7", text(round1, R.id.round_2_left_player_score_text));
        assertEquals("3", text(round1, R.id.round_3_right_player_score_text));
        assertEquals("900", text(round1, R.id.round_5_right_player_score_text));

        // Play starts the board activity named by its class string with the game id in "gameId";
        // the help button opens the help screen.
        activity.findViewById(R.id.button_play).performClick();
        Intent board = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.meldelix.gems.blitz.GemsBlitz", board.getComponent().getClassName());
        assertEquals(gameId, board.getLongExtra("gameId", 0));
        activity.findViewById(R.id.help_button).performClick();
        assertEquals(GemsHelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEndOfRoundMoveShowsSendingUntilTheServerKeepsItThenItsScore() throws Exception {
        // ann plays round 1, then bob opens the screen with an end-of-round intent carrying his
        // 1500-point move, which the activity sends itself.
        long gameId = game(1200);
        signIn(bob);
        Intent end = new Intent().putExtra("endOfRound", true).putExtra("moveJSON", round(1500));
        load(gameId);
        GemsRoundResultsActivity activity;
        // While the server's monitor is held, the assertions expect the send to be still pending:
        // the loading dialog is up and bob's cell reads "Sending move…". idleUntil runs only after
        // the block releases the monitor.
        synchronized (server) {
            activity = Robolectric.buildActivity(GemsRoundResultsActivity.class, end).setup().get();
            assertNotNull(loading(activity));
            assertEquals("Sending move…", text(tab(activity, 0), R.id.round_1_right_player_score_text));
        }
        // Once the dialog is gone, the server holds both moves, bob's cell shows "1,500" and the
        // turn has passed back to ann.
        TestServer.idleUntil(() -> loading(activity) == null);
        assertEquals(2, server.games.get(gameId).moves.size());
        assertEquals("1,500", text(tab(activity, 0), R.id.round_1_right_player_score_text));
        assertEquals("Waiting for ann", text(tab(activity, 0), R.id.game_state_text));
    }

    @Test
    public void aRefusedMoveReloadsTheGameAndALostConnectionKeepsTheRound() throws Exception {
        long gameId = game(1200);
        signIn(bob);
        // The game is loaded before the competing move, so the client still holds the one-move
        // state when the screen opens.
        load(gameId);
        // The same round, already sent from another device: the server refuses this one (412).
        assertNotNull(TestServer.run(new MoveCommand(RuntimeEnvironment.getApplication(), 0, 0, 0, 0,
                0, round(700), gameId, 0, 0, 1, null, new TestServer.Outcome<WFMove>())).result);
        Intent end = new Intent().putExtra("endOfRound", true).putExtra("moveJSON", round(1500));
        // The refused send is expected to trigger a reload. The test waits for the dialog to close
        // and for two moves in the current state. It then sees the server's 700 instead of 1500, a
        // "Done" button, and still two moves on the server.
        GemsRoundResultsActivity refused = Robolectric.buildActivity(
                GemsRoundResultsActivity.class, end).setup().get();
        TestServer.idleUntil(() -> loading(refused) == null
                && ServiceLocator.getGameService().getCurrentGameState().getMoveCount() == 2);
        assertEquals("700", text(tab(refused, 0), R.id.round_1_right_player_score_text));
        assertEquals("Done", text(refused.findViewById(android.R.id.content), R.id.button_play_text));
        assertEquals(2, server.games.get(gameId).moves.size());

        // A second game checks the offline case. With the server stopped, the send fails and the
        // state keeps one move. bob's cell returns to "Your turn" and the button offers "Play"
        // again.
        long second = game(1200);
        signIn(bob);
        load(second);
        // Stopping the server after load leaves the game current while the send cannot reach it.
        server.stop();
        GemsRoundResultsActivity offline = Robolectric.buildActivity(
                GemsRoundResultsActivity.class, end).setup().get();
        TestServer.idleUntil(() -> loading(offline) == null);
        assertEquals(1, ServiceLocator.getGameService().getCurrentGameState().getMoveCount());
        assertEquals("Your turn", text(tab(offline, 0), R.id.round_1_right_player_score_text));
        assertEquals("Play", text(offline.findViewById(android.R.id.content), R.id.button_play_text));
    }

    @Test
    public void theLastMoveEndsTheMatchThenThePopupShowsTheWinnerAndRematchOpensANewGame()
            throws Exception {
        // Five seeded rounds alternate ann and bob, and bob's 2000 is the sixth move, which ends
        // the match. bob's total is 900 + 900 + 2000 = 3800 against ann's 3000, shown in the popup
        // as "with 3,800 points".
        long gameId = game(1000, 900, 1000, 900, 1000);
        signIn(bob);
        Intent end = new Intent().putExtra("endOfRound", true).putExtra("moveJSON", round(2000));
        GemsRoundResultsActivity activity = open(gameId, end).get();
        TestServer.idleUntil(() -> server.games.get(gameId).isOver() && loading(activity) == null);
        // Seeding wrote moves 0 to 4 and bob's send wrote move 5; the assertion expects entry 6 to
        // carry bob's id under "x2".
        assertEquals(bob.getUserId(), server.games.get(gameId).moves.get(6).get("x2").getAsLong());

        // The game-over popup is started for a result. Clicking stats finishes it with result code
        // 0 and leaves the screen's button reading "Rematch".
        Intent popupIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GemsRoundResultsGameOverPopupActivity.class.getName(),
                popupIntent.getComponent().getClassName());
        GemsRoundResultsGameOverPopupActivity popup = Robolectric.buildActivity(
                GemsRoundResultsGameOverPopupActivity.class, popupIntent).setup().get();
        assertEquals("bob", text(popup.findViewById(android.R.id.content), R.id.round_results_popup_username));
        assertEquals("with 3,800 points",
                text(popup.findViewById(android.R.id.content), R.id.round_results_popup_points));
        popup.findViewById(R.id.round_results_popup_stats).performClick();
        assertTrue(popup.isFinishing());
        assertEquals(0, shadowOf(popup).getResultCode());
        assertEquals("Rematch", text(activity.findViewById(android.R.id.content), R.id.button_play_text));

        // Delivering result 1 to the screen starts a rematch. The new game gets the next id, with
        // bob as creator and ann as opponent, and the screen finishes while starting itself again
        // with "nextGameId".
        shadowOf(activity).receiveResult(popupIntent, 1, null);
        TestServer.idleUntil(() -> activity.isFinishing());
        Games.Game rematch = server.games.get(gameId + 1);
        assertEquals(bob.getUserId(), rematch.creator.id);
        assertEquals(ann.getUserId(), rematch.opponent.id);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(rematch.id, next.getLongExtra("nextGameId", 0));
        // Building the screen from that intent makes the rematch the current game, which opens on
        // "Play".
        GemsRoundResultsActivity opened = Robolectric.buildActivity(
                GemsRoundResultsActivity.class, next).setup().get();
        TestServer.idleUntil(() -> ServiceLocator.getGameService().getCurrentGameId() == rematch.id);
        assertEquals("Play", text(opened.findViewById(android.R.id.content), R.id.button_play_text));
    }

    @Test
    public void nextOpensTheNextGameWaitingForYourTurn() throws Exception {
        // game() with no scores leaves ann to move first; loading it makes the game service know
        // this waiting game before the second game is opened.
        long waiting = game();
        load(waiting);
        long theirs = game(1200);
        // In the second game it is bob's turn, so the button offers "Next" with one game remaining
        // instead of Play. Clicking it finishes the screen and starts the waiting game through
        // "nextGameId".
        GemsRoundResultsActivity activity = open(theirs, new Intent()).get();
        View content = activity.findViewById(android.R.id.content);
        assertEquals("Next", text(content, R.id.button_play_text));
        assertEquals("1 remaining", text(content, R.id.button_play_remaining_text));

        activity.findViewById(R.id.button_play).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(waiting, shadowOf(activity).getNextStartedActivity().getLongExtra("nextGameId", 0));
    }

    @Test
    public void aGameYouHaveJustPlayedIsNotOfferedAsNext() throws Exception {
        // ann sends her first move from an end-of-round intent, and the test waits until the
        // server holds it. That game is then bob's turn, so another game where bob must move
        // offers "Done" rather than "Next".
        long played = game();
        Intent end = new Intent().putExtra("endOfRound", true).putExtra("moveJSON", round(1500));
        GemsRoundResultsActivity round = open(played, end).get();
        TestServer.idleUntil(() -> server.games.get(played).moves.size() == 1 && loading(round) == null);
        GemsRoundResultsActivity activity = open(game(1200), new Intent()).get();
        assertEquals("Done", text(activity.findViewById(android.R.id.content), R.id.button_play_text));
    }

    @Test
    public void aGameStartedRightAfterAFinishedMatchShowsItsOwnFirstRound() throws Exception {
        long over = game(1200, 900);
        // The finished screen stays open while its game is resigned and a new game against bob is
        // created and opened from it.
        GemsRoundResultsActivity finished = open(over, new Intent()).get();
        GameServiceTest.await(new GameServiceTest.Done<WFGame>() {
            public void start() {
                ServiceLocator.getGameService().resign(over, this);
            }
        });
        WFGame fresh = GameServiceTest.await(new GameServiceTest.Done<WFGame>() {
            public void start() {
                GameManager.getInstance().createGame(bob.getUserId(), this, WFGame.WFGameCreationType.UserName);
            }
        });
        GemsRoundResultsActivity activity;
        // With the server locked, the new screen must not start another activity at once, even
        // though the previous current game is over. Once a state loads, it shows its own first
        // round with "Play".
        synchronized (server) {
            GameCreateFragment.openStartedGame(finished, fresh);
            activity = Robolectric.buildActivity(GemsRoundResultsActivity.class,
                    shadowOf(finished).getNextStartedActivity()).setup().get();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        TestServer.idleUntil(() -> ServiceLocator.getGameService().getCurrentGameState() != null);
        assertEquals("Play", text(activity.findViewById(android.R.id.content), R.id.button_play_text));
    }

    @Test
    public void aConfirmedResignEndsTheGameAndTheOpponentWins() throws Exception {
        long gameId = game(1200, 900);
        GemsRoundResultsActivity activity = open(gameId, new Intent()).get();
        activity.findViewById(R.id.button_resign).performClick();
        // The resign click posts a confirmation dialog, so the main looper is idled before its
        // positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        // After the resign completes, the screen finishes and ann sees RESIGNED_USER. bob, opening
        // the same game, sees RESIGNED_OPPONENT and no resign button.
        TestServer.idleUntil(() -> ServiceLocator.getGameService().getCurrentGameState().isGameOver());
        assertTrue(activity.isFinishing());
        assertEquals(WFGame.WFGameDisplayState.RESIGNED_USER,
                ServiceLocator.getGameService().getCurrentGameState().getGameStatus());
        signIn(bob);
        GemsRoundResultsActivity theirs = open(gameId, new Intent()).get();
        assertEquals(WFGame.WFGameDisplayState.RESIGNED_OPPONENT,
                ServiceLocator.getGameService().getCurrentGameState().getGameStatus());
        assertEquals(View.GONE, theirs.findViewById(R.id.button_resign).getVisibility());
    }

    @Test
    public void theChatListsMovesAndMessagesOfBothPlayersAndSendsNoEmptyMessage() throws Exception {
        // bob sends "good game" on the game loaded in his session, and ann then sees a chat badge
        // of "1".
        long gameId = game(1200, 900);
        signIn(bob);
        load(gameId);
        ServiceLocator.getGameService().sendChatMessage("good game", null);
        TestServer.idleUntil(() -> ServiceLocator.getGameService().getChatMessages().size() == 1);
        signIn(ann);
        GemsRoundResultsActivity activity = open(gameId, new Intent()).get();
        assertEquals("1", text(activity.findViewById(android.R.id.content), R.id.chat_button_badge));

        activity.findViewById(R.id.chat_button).performClick();
        GemsChatActivity chat = Robolectric.buildActivity(GemsChatActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        // The chat lists moves and messages together: two moves and bob's message make three rows.
        // A move row is titled with the player's name and a colon and shows the score. A message
        // row starts with the sender's name and two spaces.
        assertEquals(3, list.getAdapter().getCount());
        View move = list.getAdapter().getView(0, null, list);
        assertEquals("ann:", text(move, R.id.chat_view_list_item_title));
        assertEquals("1,200", text(move, R.id.chat_view_list_item_subtitle));
        View message = list.getAdapter().getView(2, null, list);
        assertTrue(text(message, R.id.chat_view_list_item_title).startsWith("bob  "));
        assertEquals("good game", text(message, R.id.chat_view_list_item_subtitle));

        ChatFragment fragment = (ChatFragment) chat.getFragment();
        // A whitespace-only message is expected to be dropped. After "thanks", the list grows to
        // four rows, the server holds two messages, and "thanks" is second when bob reloads.
        fragment.send("   ");
        fragment.send("thanks");
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals(2, server.games.get(gameId).chat.size());
        signIn(bob);
        load(gameId);
        assertEquals("thanks", ServiceLocator.getGameService().getChatMessages().get(1).getText());
    }

    @Test
    public void nudgeRemindsTheOpponentOnTheirTurnAndTellsTheRefusalOnYours() throws Exception {
        // After ann's 1200 it is bob's turn, so the nudge button is shown. The server counts one
        // nudge for bob, and the toast confirms it.
        long gameId = game(1200);
        GemsRoundResultsActivity activity = open(gameId, new Intent()).get();
        View nudge = activity.findViewById(R.id.button_nudge);
        assertEquals(View.VISIBLE, nudge.getVisibility());
        nudge.performClick();
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Nudge sent.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, (int) server.games.get(gameId).nudges.get(bob.getUserId()));

        // bob has played meanwhile: now it is ann's turn, and the server refuses (412)
        signIn(bob);
        assertNotNull(TestServer.run(new MoveCommand(RuntimeEnvironment.getApplication(), 0, 0, 0, 0,
                0, round(900), gameId, 0, 0, 1, null, new TestServer.Outcome<WFMove>())).result);
        signIn(ann);
        nudge.performClick();
        // On ann's own turn the server refuses the nudge, its refusal text appears as a second
        // toast, and bob's count stays at 1.
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("not the opponent's turn", ShadowToast.getTextOfLatestToast());
        assertEquals(1, (int) server.games.get(gameId).nudges.get(bob.getUserId()));
    }

    private static Object loading(GemsRoundResultsActivity activity) {
        // The loading dialog is a fragment tagged with DialogType's string. The tests treat null
        // as the end of a send or reload.
        return activity.getSupportFragmentManager()
                .findFragmentByTag(DialogType.GemsRoundResultsActivity_Loading.toString());
    }
}
