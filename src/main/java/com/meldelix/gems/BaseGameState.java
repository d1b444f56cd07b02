package com.meldelix.gems;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A game with its moves, from the signed-in user's side. The moves of both players are kept in the
 * order of their index; a subclass works out the display state from them as they are loaded and
 * added. The game's creator is the first player.
 */
public abstract class BaseGameState {
    protected final Context context;
    protected final WFGame game;
    protected final WFUser user;
    protected final WFUser opponent;
    protected final List<WFMove> moves = new ArrayList<WFMove>();
    protected WFGameDisplayState displayState;
    private boolean submittingMove;

    public BaseGameState(Context context, WFGame game, List<WFMove> userMoves,
            List<WFMove> opponentMoves) {
        this.context = context;
        this.game = game;
        user = ServiceLocator.getSessionManager().getCurrentUser();
        opponent = game.getOpponentId() == 0 ? null
                : new WFUser(game.getOpponentId(), game.getOpponentName(), null);
        List<WFMove> all = new ArrayList<WFMove>(userMoves);
        all.addAll(opponentMoves);
        loadMoves(all);
    }

    /** Called with all the moves, in order, after the state was reset. */
    protected abstract void onMovesLoaded(List<WFMove> allMoves);

    /** Called for each move that follows the ones already kept; the subclass keeps it. */
    protected abstract void onMoveAdded(WFMove move);

    protected abstract boolean isSameMove(WFMove move, WFMove other);

    /**
     * Takes a move: one already kept under its index is a duplicate, or replaces the kept one (and
     * the state is worked out again); a later one is added.
     */
    public synchronized MoveResult processMove(WFMove move, boolean fromServer) {
        int index = move.getMoveIndex();
        if (index < moves.size()) {
            if (isSameMove(moves.get(index), move)) {
                return MoveResult.DuplicateMove;
            }
            List<WFMove> all = new ArrayList<WFMove>(moves);
            all.set(index, move);
            loadMoves(all);
            return MoveResult.Replaced;
        }
        onMoveAdded(move);
        return MoveResult.Added;
    }

    private synchronized void loadMoves(List<WFMove> all) {
        Collections.sort(all, new Comparator<WFMove>() {
            @Override
            public int compare(WFMove a, WFMove b) {
                return a.getMoveIndex() - b.getMoveIndex();
            }
        });
        moves.clear();
        displayState = isUserFirstPlayer() ? WFGameDisplayState.MOVE_USER
                : WFGameDisplayState.MOVE_OPPONENT;
        onMovesLoaded(all);
    }

    public long getGameId() {
        return game.getGameId();
    }

    public WFUser getUser() {
        return user;
    }

    /** The other player; null while a game waits for one. */
    public WFUser getOpponent() {
        return opponent;
    }

    public boolean isUserFirstPlayer() {
        return user != null && game.getCreatedByUserId() == user.getUserId();
    }

    public boolean isSecondPlayer() {
        return !isUserFirstPlayer();
    }

    public WFUser getFirstPlayer() {
        return isUserFirstPlayer() ? user : opponent;
    }

    public WFUser getSecondPlayer() {
        return isUserFirstPlayer() ? opponent : user;
    }

    public WFUser getPlayerOne() {
        return getFirstPlayer();
    }

    public WFUser getPlayerTwo() {
        return getSecondPlayer();
    }

    public WFGameDisplayState getGameStatus() {
        return displayState;
    }

    public boolean isUserTurn() {
        return displayState == WFGameDisplayState.MOVE_USER;
    }

    public boolean isMyTurn() {
        return isUserTurn();
    }

    public boolean isOpponentTurn() {
        return displayState == WFGameDisplayState.MOVE_OPPONENT;
    }

    public synchronized int getMoveCount() {
        return moves.size();
    }

    /** The moves made so far; a match has six round moves. */
    public int getRoundNumber() {
        return getMoveCount();
    }

    public synchronized WFMove getLastMove() {
        return moves.isEmpty() ? null : moves.get(moves.size() - 1);
    }

    /** Whether a move ended the game (a result, a draw, a resign or a declined invite). */
    public boolean isGameOver() {
        WFMove last = getLastMove();
        return last != null && last.isGameOverMove();
    }

    /** Whether all six round moves are played while the move that ends the game is still to come. */
    public boolean isComplete() {
        return getMoveCount() >= 6 && !isGameOver();
    }

    /** Whether one player has played the current round and the other has not yet. */
    public boolean isRoundInProgress() {
        return getMoveCount() % 2 == 1 && !isGameOver();
    }

    public boolean isSubmittingMove() {
        return submittingMove;
    }

    public void setSubmittingMove(boolean submittingMove) {
        this.submittingMove = submittingMove;
    }

    /** The game as the server last sent it. */
    public WFGame getGameData() {
        return game;
    }

    /** The moves, in order. */
    public synchronized List<WFMove> getRoundData() {
        return new ArrayList<WFMove>(moves);
    }
}
