/*
 * Builds ScoredGameState objects for one match (game 9, created by ANN against BOB) and checks
 * scores, turns, rounds and results from each player's side. The helper as() signs the viewer in,
 * lays down alternating score moves starting with ANN, and can append an ending move. The same
 * history can therefore be read by both players, and whether a result reads as USER or OPPONENT
 * depends on who is signed in when the state is built.
 */
package com.meldelix.gems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Scores, turns and results of a match between ann (the creator) and bob, seen from each side. */
@RunWith(RobolectricTestRunner.class)
public class ScoredGameStateTest {
    /**
     * Player ids: ANN is always the game's creator and makes every even-indexed score move.
     */
    private static final long ANN = 1;
    private static final long BOB = 2;

    /** The rounds with these scores, then the ending move (x1 and x2, sent by the given user). */
    private static ScoredGameState as(long viewer, int[] scores, long sender, int x1, long x2) {
        // The signed-in user is the viewer, which decides whether a result reads as USER or
        // OPPONENT.
        ServiceLocator.getSessionManager().signIn(new WFUser(viewer, viewer == ANN ? "ann" : "bob",
                null), "token");
        List<WFMove> moves = new ArrayList<WFMove>();
        for (int i = 0; i < scores.length; i++) {
            // Move i falls in round i/2 + 1, and its JSON data carries the score. For example,
            // five scores give rounds 1 to 3, with round 3 holding only ANN's move.
            moves.add(new WFMove(i + 1, 9, i % 2 == 0 ? ANN : BOB, i, 0, 0, 0, 0, 0,
                    "{\"score\":" + scores[i] + "}", false, null));
        }
        // A zero x1 means no ending move is added.
        if (x1 != 0) {
            moves.add(new WFMove(99, 9, sender, scores.length, x1, 0, x2, 0, 0, null, false, null));
        }
        // The opponent id and name are taken from the viewer's side, and the move count matches
        // the list passed in.
        WFGame game = new WFGame(9, ANN, viewer == ANN ? BOB : ANN, viewer == ANN ? "bob" : "ann",
                false, false, null, null, moves.size(), null, 0, null);
        return new ScoredGameState(RuntimeEnvironment.getApplication(), game, moves,
                Collections.<WFMove>emptyList());
    }

    @Test
    public void scoresTurnsAndTheWinnerGoBySeat() {
        int[] five = {1000, 900, 1000, 900, 1000};
        // With five moves ANN has played round 3 and BOB has not, so it is BOB's turn and the
        // round is still in progress.
        ScoredGameState bob = as(BOB, five, 0, 0, 0);
        assertTrue(bob.isUserTurn());
        assertFalse(as(ANN, five, 0, 0, 0).isUserTurn());
        assertEquals(3, bob.getRoundCount());
        assertTrue(bob.hasMoveAt(1, 3));
        assertFalse(bob.hasMoveAt(2, 3));
        assertTrue(bob.isRoundInProgress());
        assertFalse(bob.isComplete());
        // ANN wins round 1 by 1000 to 900, so from BOB's side the opponent won it.
        assertEquals(WFGameDisplayState.WON_OPPONENT, bob.getRoundWinner(1));

        int[] six = {1000, 900, 1000, 900, 1000, 2000};
        ScoredGameState done = as(BOB, six, 0, 0, 0);
        // Seat 1 (ANN) totals 1000 + 1000 + 1000 = 3000 and seat 2 (BOB) totals 900 + 900 + 2000 =
        // 3800, so BOB wins the match.
        assertEquals(3000, done.getTotalScore(1));
        assertEquals(3800, done.getTotalScore(2));
        assertEquals(WFGameDisplayState.WON_USER, done.getMatchWinner());
        assertEquals(WFGameDisplayState.WON_OPPONENT, as(ANN, six, 0, 0, 0).getMatchWinner());
        assertTrue(done.isComplete());
        // Three full rounds make the match complete, but without an ending move the game is not
        // over.
        assertFalse(done.isGameOver());
        // For this six-move match, 5 passes and 4 does not.
        assertTrue(done.isScoreSufficient(5));
        assertFalse(done.isScoreSufficient(4));
    }

    @Test
    public void theEndingMoveSaysWhoWonFromEitherSide() {
        int[] two = {1000, 900};
        // An ending move with x1 99 is a resignation, read relative to the sender: the sender sees
        // RESIGNED_USER and the other player sees RESIGNED_OPPONENT.
        assertEquals(WFGameDisplayState.RESIGNED_USER, as(ANN, two, ANN, 99, 0).getGameStatus());
        assertEquals(WFGameDisplayState.RESIGNED_OPPONENT, as(BOB, two, ANN, 99, 0).getGameStatus());
        assertEquals(WFGameDisplayState.RESIGNED_USER, as(BOB, two, BOB, 99, 0).getGameStatus());
        assertTrue(as(BOB, two, ANN, 99, 0).isGameOver());

        int[] six = {1000, 900, 1000, 900, 1000, 2000};
        // With x1 100 the winner is the user id in x2, here BOB. x1 96 gives a draw even though
        // BOB leads 3800 to 3000, and an unknown value such as 42 gives OUT_OF_SYNC.
        assertEquals(WFGameDisplayState.WON_USER, as(BOB, six, BOB, 100, BOB).getGameStatus());
        assertEquals(WFGameDisplayState.WON_OPPONENT, as(ANN, six, BOB, 100, BOB).getGameStatus());
        assertEquals(WFGameDisplayState.DRAW, as(ANN, six, ANN, 96, 0).getGameStatus());
        assertEquals(WFGameDisplayState.OUT_OF_SYNC, as(ANN, six, ANN, 42, 0).getGameStatus());

        // a move after the final result leaves it as it is
        ScoredGameState draw = as(ANN, six, ANN, 96, 0);
        // This later move has x1 100 and x2 BOB, which on its own would give BOB the win.
        draw.onMoveAdded(new WFMove(100, 9, BOB, 7, 100, 0, BOB, 0, 0, null, false, null));
        assertEquals(WFGameDisplayState.DRAW, draw.getGameStatus());
    }

    @Test
    public void aRoundsCoinBalanceIsItsMovesCoinBalance() {
        ScoredGameState state = as(ANN, new int[] {1000}, 0, 0, 0);
        state.onMoveAdded(new WFMove(2, 9, BOB, 1, 0, 0, 0, 0, 0,
                "{\"score\":900,\"coin_balance\":70,\"coins_spent\":40}", false, null));
        // Arguments run seat then round, as in hasMoveAt, so BOB's move is seat 2 in round 1. The
        // 70 comes from coin_balance, and coins_spent does not alter it.
        assertEquals(70, state.getCoinBalance(2, 1));
    }
}
