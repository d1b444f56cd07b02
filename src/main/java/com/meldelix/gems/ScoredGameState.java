/*
 * Tracks the state of a turn-based, round-scored match from its ordered list of moves. Each added
 * move is classified by its X1 type, which updates the game-over and ended-by flags and then the
 * display state: either an end state or whose turn it is. An unknown type switches the game to
 * OUT_OF_SYNC, after which moves are only stored. Per-move stats are parsed lazily from each
 * move's JSON text and cached on the move, and the score, coin and round accessors read them by
 * position. processMove also pushes the current user's coin spend and balance into the game and
 * spin services.
 */
package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFMove;

import java.util.List;

public class ScoredGameState extends BaseGameState {

    private static final String TAG = ScoredGameState.class.getSimpleName();

    private boolean gameOver;
    private boolean turnFlag;
    private boolean userEnded;
    private boolean opponentEnded;

    public ScoredGameState(Context context, WFGame game, List<WFMove> userMoves, List<WFMove> opponentMoves) {
        super(context, game, userMoves, opponentMoves);
    }

    /**
     * Depends only on the argument: 5 or more returns true, whatever the current scores.
     */
    public boolean isScoreSufficient(int requiredScore) {
        return requiredScore >= 5;
    }

    @Override
    protected synchronized void onMovesLoaded(List<WFMove> allMoves) {
        // reset state
        gameOver = false;
        // Replays every move through onMoveAdded with gameOver cleared and turnFlag set to true,
        // so the turn sequence is recomputed from the first move.
        turnFlag = true;

        // this loop updates gameOver, turnFlag, userEnded, and opponentEnded
        for (WFMove move : allMoves) {
            onMoveAdded(move);
        }
    }

    @Override
    protected synchronized void onMoveAdded(WFMove move) {
        // Once out of sync, moves are still recorded but no flags or display state change.
        if (displayState == WFGameDisplayState.OUT_OF_SYNC) {
            // don't update the game state, we're out of sync already
            moves.add(move);
            return;
        }

        try {
            // Only types 0, 96, 97, TYPE_RESIGN and 100 are accepted; any other type throws, and
            // the catch below turns that into OUT_OF_SYNC.
            switch (move.getX1()) {
                case 0:
                    // game setup
                    // do nothing
                    break;

                case 96:
                    gameOver = true;
                    break;

                case 97:
                    gameOver = true;
                    break;

                case WFMove.TYPE_RESIGN:
                    gameOver = true;
                    // A resign flags whoever made the move as the one who ended the game.
                    if (move.getUserId() == getUser().getUserId()) {
                        userEnded = true;
                    } else {
                        opponentEnded = true;
                    }
                    break;

                case 100:
                    gameOver = true;
                    // Type 100 looks at X2, not the mover: if X2 is the opponent's id the opponent
                    // is flagged, and any other value flags the user.
                    if (move.getX2() == opponent.getUserId()) {
                        opponentEnded = true;
                    } else {
                        userEnded = true;
                    }
                    break;

                default:
                    throw new IllegalArgumentException("Unexpected move type: " + move.getX1());
            }

            // End states already reached (declined, hidden, either win, draw) are not overwritten
            // by later moves; the move is still appended below.
            if (displayState != WFGameDisplayState.INVITE_DECLINED_USER &&
                    displayState != WFGameDisplayState.HIDDEN &&
                    displayState != WFGameDisplayState.WON_OPPONENT &&
                    displayState != WFGameDisplayState.WON_USER &&
                    displayState != WFGameDisplayState.DRAW) {
                if (gameOver) {
                    switch(move.getX1()) {
                        case 0:
                            // game setup
                            // cannot happen
                            throw new IllegalStateException("Game is over, normal moves impossible");

                        case 96:
                            // draw
                            displayState = WFGameDisplayState.DRAW;
                            break;

                        case 97:
                            // declined game
                            displayState = WFGameDisplayState.INVITE_DECLINED_USER;
                            break;

                        case WFMove.TYPE_RESIGN:
                            // user or opponent resigned
                            if (opponentEnded) {
                                // opponent resigned
                                displayState = WFGameDisplayState.RESIGNED_OPPONENT;
                            } else if (userEnded) {
                                // user resigned
                                displayState = WFGameDisplayState.RESIGNED_USER;
                            }
                            break;

                        case 100:
                            // X2 names the winner.
                            if (opponentEnded) {
                                displayState = WFGameDisplayState.WON_OPPONENT;
                            } else if (userEnded) {
                                displayState = WFGameDisplayState.WON_USER;
                            } else {
                                displayState = WFGameDisplayState.DRAW;
                            }
                            break;

                        default:
                            break;
                    }
                } else {
                    // Flip the turnFlag
                    turnFlag = !turnFlag;
                    // turnFlag is true on the first player's turn.
                    if (turnFlag) {
                        // turnFlag starts true and flips on every non-ending move, setup included.
                        // So the first move hands the turn to the second player, the next move
                        // hands it back, and isUserFirstPlayer maps that onto user or opponent.
                        displayState = isUserFirstPlayer() ? WFGameDisplayState.MOVE_USER : WFGameDisplayState.MOVE_OPPONENT;
                    } else {
                        displayState = isUserFirstPlayer() ? WFGameDisplayState.MOVE_OPPONENT : WFGameDisplayState.MOVE_USER;
                    }
                }
            }

            // Appended only after classification succeeds; a move that throws is not added, and
            // the game is marked OUT_OF_SYNC.
            moves.add(move);
        } catch (Throwable ex) {
            displayState = WFGameDisplayState.OUT_OF_SYNC;
        }
    }

    @Override
    protected boolean isSameMove(WFMove move, WFMove other) {
        // Moves match when server id, coordinates and promotion flag agree. When both carry stats,
        // score, coin balance, coins spent and values 2, 13 and 14 must agree too, and stats on
        // only one side mean no match. getMetaDataOf parses and caches stats on both moves as a
        // side effect.
        boolean result = true;

        result &= other.getServerId() == move.getServerId();
        result &= other.getX1() == move.getX1();
        result &= other.getX2() == move.getX2();
        result &= other.getY1() == move.getY1();
        result &= other.getY2() == move.getY2();
        result &= other.getPromoted() == move.getPromoted();

        if (result) {
            // now compare metadata
            MoveStats s1 = getMetaDataOf(move);
            MoveStats s2 = getMetaDataOf(other);
            if (s1 != null && s2 != null) {
                result &= s1.getScore() == s2.getScore();
                result &= s1.getCoinBalance() == s2.getCoinBalance();
                result &= s1.getCoinsSpent() == s2.getCoinsSpent();
                result &= s1.getValue2() == s2.getValue2();
                result &= s1.getValue13() == s2.getValue13();
                result &= s1.getValue14() == s2.getValue14();

            } else if (s1 != null || s2 != null) {
                // if one has metadata and the other doesn't, they are not the same move
                result = false;
            }
        }

        return result;
    }

    /**
     * The index counts moves in arrival order; callers check it against getMoveCount first.
     */
    private MoveStats getMetaDataAt(int index) {
        WFMove move = moves.get(index);
        return getMetaDataOf(move);
    }

    /**
     * Parses the move's text once and stores the result as the move's metadata, so later calls
     * reuse it; returns null only for a null move.
     */
    private MoveStats getMetaDataOf(WFMove move) {
        if (move != null) {
            if (move.getMetaData() == null) {
                move.setMetaData(buildMetaData(move));
            }
            return (MoveStats) move.getMetaData();
        }
        return null;
    }

    public WFGameDisplayState getMatchWinner() {
        // Player 1 is whoever moved first, so the totals are mapped to user or opponent through
        // isUserFirstPlayer. Equal totals, including 0 to 0 before any move, give DRAW.
        int userScore = getTotalScore(1);
        int oppScore = getTotalScore(2);

        if (userScore > oppScore) {
            // user won
            return isUserFirstPlayer() ? WFGameDisplayState.WON_USER : WFGameDisplayState.WON_OPPONENT;
        } else if (oppScore > userScore) {
            // opponent won
            return isUserFirstPlayer() ? WFGameDisplayState.WON_OPPONENT : WFGameDisplayState.WON_USER;
        } else {
            return WFGameDisplayState.DRAW;
        }
    }

    public WFGameDisplayState getRoundWinner(int round) {
        // Uses the same mapping as getMatchWinner but for one round; a missing move counts as a
        // score of 0.
        int userScore = getScore(1, round);
        int oppScore = getScore(2, round);

        if (userScore > oppScore) {
            // user won
            return isUserFirstPlayer() ? WFGameDisplayState.WON_USER : WFGameDisplayState.WON_OPPONENT;
        } else if (oppScore > userScore) {
            // opponent won
            return isUserFirstPlayer() ? WFGameDisplayState.WON_OPPONENT : WFGameDisplayState.WON_USER;
        } else {
            return WFGameDisplayState.DRAW;
        }
    }

    public int getScore(int player, int round) {
        int result = 0;

        // Moves alternate first player, then second player in each round, so round 2 for player 2
        // is index 2*(2-1)+(2-1) = 3. Indexes past the end yield 0.
        int moveIndex = 2 * (round - 1) + (player - 1);
        if (getMoveCount() > moveIndex) {
            MoveStats data = getMetaDataAt(moveIndex);
            if (data != null) {
                result = data.getScore();
            }
        }
        return result;
    }

    public int getCoinBalance(int player, int round) {
        int coinBalance = 0;
        int moveIndex = 2 * (round - 1) + (player - 1);
        if (getMoveCount() > moveIndex) {
            MoveStats data = getMetaDataAt(moveIndex);
            if (data != null) {
                coinBalance = data.getCoinBalance();
            }
        }
        return coinBalance;
    }

    public int getCoinsSpent(int player, int round) {
        int coinsSpent = 0;
        int moveIndex = 2 * (round - 1) + (player - 1);
        if (getMoveCount() > moveIndex) {
            MoveStats data = getMetaDataAt(moveIndex);
            if (data != null) {
                // Comes from getValue2 of the stats, not from getCoinsSpent.
                coinsSpent = data.getValue2();
            }
        }
        return coinsSpent;
    }

    public int getBonus(int player, int round) {
        int bonus = 0;
        int moveIndex = 2 * (round - 1) + (player - 1);
        if (getMoveCount() > moveIndex) {
            MoveStats data = getMetaDataAt(moveIndex);
            if (data != null) {
                bonus = data.getValue13();
            }
        }
        return bonus;
    }

    public int getPenalty(int player, int round) {
        int penalty = 0;
        int moveIndex = 2 * (round - 1) + (player - 1);
        if (getMoveCount() > moveIndex) {
            MoveStats data = getMetaDataAt(moveIndex);
            penalty = data.getValue14();
        }
        return penalty;
    }

    public int getTotalScore(int player) {
        // Sums rounds 1 to 3, and a round without a move adds 0: scores of 4 and 7 with no third
        // move total 11.
        return sumScores(player, 3);
    }

    public int sumScores(int player, int rounds) {
        int result = 0;
        for (int i = 1; i <= rounds; i++) {
            int score = getScore(player, i);
            result += score;
        }
        return result;
    }

    public boolean hasMoveAt(int player, int round) {
        // Uses the same index rule as getScore: with 3 moves stored, round 2 player 1 (index 2)
        // exists but round 2 player 2 (index 3) does not.
        int moveIndex = 2 * (round - 1) + (player - 1);
        return moveIndex < getMoveCount();
    }

    public int getRoundCount() {
        // Counts the round in progress: 0 moves give 1, 3 moves give 2, 4 moves give 3.
        return (getMoveCount() / 2) + 1;
    }

    public int getCompletedRounds() {
        // Drops the round in progress unless it is the user's turn: 3 moves with the opponent to
        // move give 2 - 1 = 1.
        return isUserTurn() ? getRoundCount() : getRoundCount() - 1;
    }

    /**
     * Parses the JSON text of the move into its stats.
     */
    private MoveStats buildMetaData(WFMove move) {
        MoveStats stats = new MoveStats();

        String text = move.getText();
        JsonObject config = null;
        // Null or empty text skips parsing, and a null parse result leaves the stats at their
        // defaults, so a move always gets a non-null stats object; missing keys read as 0.
        if (text != null && text.length() > 0) {
            config = ConfigUtil.parse(text);
        }

        if (config != null) {
            stats.setScore(ConfigUtil.getInt(config, "score", 0));
            stats.setValues(ConfigUtil.getConfigList(config, "s"));
            stats.setCoinBalance(ConfigUtil.getInt(config, "coin_balance", 0));
            stats.setCoinsSpent(ConfigUtil.getInt(config, "coins_spent", 0));
        }

        return stats;
    }

    @Override
    public synchronized MoveResult processMove(WFMove move, boolean fromServer) {
        // delegate to super
        MoveResult result = super.processMove(move, fromServer);

        // Only non-local, non-duplicate moves by the current spin user update coins. The game's
        // coins drop by the move's coins spent and pending spins are set to its coin balance, so a
        // move seen again is not charged twice.
        if (!move.isLocal() && result != MoveResult.DuplicateMove) {
            if (move.getUserId() == ServiceLocator.getSpinManager().getUserId()) {
                MoveStats data = getMetaDataOf(move);
                BlitzGame gameService = (BlitzGame) ServiceLocator.getGameService();
                gameService.adjustCoins(move.getGameId(), -data.getCoinsSpent());

                ServiceLocator.getSpinManager().setPendingSpins(data.getCoinBalance());
            }
        }

        // Runs for every resign move, including local and duplicate ones.
        if (move.isResignMove()) {
            BlitzGame gameService = (BlitzGame) ServiceLocator.getGameService();
            gameService.resignGame(move.getGameId());
        }

        return result;
    }

}
