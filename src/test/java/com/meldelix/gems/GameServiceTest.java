/*
 * Runs GameManager and the game service against a local GameServer that is started before each
 * test and stopped after it, with players signed in through TestServer. Each service call goes
 * through await, which starts a Done callback and idles until the callback records data or an
 * error, so the assertions read the result only after the call has finished. The tests check that
 * random matchmaking puts the second waiting player into the first player's game, that creating a
 * game against an unknown user id reports UserNotFound, and that resigning ends the game.
 */
package com.meldelix.gems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldelix.gems.server.GameServer;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starting, listing and resigning games against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test keeps games and accounts from one test out of the next.
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this even when the test fails, so the server started in setUp is always
        // stopped.
        server.stop();
    }

    @Test
    public void randomGamesPairTwoWaitingPlayers() throws Exception {
        WFUser ann = TestServer.signIn("ann@example.com", "ann", "pw");
        WFGame waiting = await(new Done<WFGame>() {
            public void start() {
                GameManager.getInstance().createRandomGame(this);
            }
        });
        // The first random request has no partner yet, so the game is searching and it is not this
        // player's turn.
        assertFalse(waiting.isYourTurn());
        assertEquals(WFGameDisplayState.MOVE_SEARCHING, waiting.getDisplayState());

        // Signing in the second player makes them the current user, so the next request is made as
        // them.
        TestServer.signIn("bob@example.com", "bob", "pw");
        WFGame paired = await(new Done<WFGame>() {
            public void start() {
                GameManager.getInstance().createRandomGame(this);
            }
        });
        // The same id shows the second request joined the waiting game instead of opening a new
        // one. The turn then passes to the first player.
        assertEquals(waiting.getGameId(), paired.getGameId());
        assertEquals(WFGameDisplayState.MOVE_OPPONENT, paired.getDisplayState());
        assertEquals(ann.getUserId(), paired.getOpponentId());
        assertEquals("ann", paired.getOpponentName());
    }

    @Test
    public void resignMovesTheGameToFinishedAndUnknownPlayersAreNotFound() throws Exception {
        final WFUser bob = TestServer.signIn("bob@example.com", "bob", "pw");
        TestServer.signIn("ann@example.com", "ann", "pw");
        final WFGame game = await(new Done<WFGame>() {
            public void start() {
                GameManager.getInstance().createGame(bob.getUserId(), this, WFGameCreationType.UserName);
            }
        });
        // The player who creates the game moves first.
        assertTrue(game.isYourTurn());

        Done<WFGame> unknown = new Done<WFGame>() {
            public void start() {
                // An id that matches no signed-in account.
                GameManager.getInstance().createGame(424242L, this, WFGameCreationType.UserName);
            }
        };
        // await also returns after onError, because both callbacks set finished; data then stays
        // null.
        await(unknown);
        assertEquals(DataError.UserNotFound, unknown.error);

        await(new Done<WFGame>() {
            public void start() {
                ServiceLocator.getGameService().resign(game.getGameId(), this);
            }
        });
        List<WFGame> games = await(new Done<List<WFGame>>() {
            public void start() {
                ServiceLocator.getGameService().fetchGames(this);
            }
        });
        // Only one game, because the failed create added none.
        assertEquals(1, games.size());
        assertTrue(games.get(0).isGameOver());
        assertEquals(WFGameDisplayState.RESIGNED_USER, games.get(0).getDisplayState());
    }

    /**
     * start runs before the idle loop, so a callback that completes at once is still seen. The
     * result is data, or null when the call ended in onError.
     */
    public static <T> T await(final Done<T> done) throws Exception {
        done.start();
        TestServer.idleUntil(() -> done.finished);
        return done.data;
    }

    /** Keeps what a service call answered. */
    public abstract static class Done<T> implements CompletionCallback<T> {
        /**
         * volatile so a write from the thread that runs the callback is seen by the idle loop's
         * check.
         */
        volatile boolean finished;
        T data;
        /**
         * Stays null unless onError ran; tests read it to check which error a call reported.
         */
        DataError error;

        public abstract void start();

        @Override
        public void onComplete(T data) {
            this.data = data;
            finished = true;
        }

        @Override
        public void onError(DataError error, String message) {
            this.error = error;
            finished = true;
        }
    }
}
