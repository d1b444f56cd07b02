/*
 * Shows a game's moves in a chat screen as read-only score rows instead of typed messages.
 * Messages come from a MoveListAdapter provider, and createMoveMessage turns each move into a
 * ChatMessageItem built from the current scored game state taken from ServiceLocator. Finished
 * games show a winner or draw line, and other moves show a round number and score, with the round
 * still in progress kept hidden.
 */
package com.meldelix.gems.ui.chat;

import android.content.Context;

import com.meldelix.gems.ScoredGameState;
import com.meldelix.gems.MoveListAdapter;
import com.meldelix.gems.ChatMessageItem;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.ChatMessageProvider;
import com.meldelix.gems.ChatMessage;
import com.meldelix.gems.ChatMessageType;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.chat.ChatFragment;

import java.text.NumberFormat;
import java.util.Locale;

public class GemsChatFragment extends ChatFragment {

    @Override
    protected ChatMessageProvider createMessageProvider(Context context) {
        return new MoveListAdapter(context);
    }

    /**
     * Text input is turned off, so the chat holds only move entries.
     */
    @Override
    protected boolean isInputEnabled() {
        return false;
    }

    @Override
    protected ChatMessage createMoveMessage(WFMove move) {
        ChatMessage chatMessage;

        WFUser user = ServiceLocator.getUserManager().getUser(move.getUserId());
        String userName = user.getDisplayName(false);

        ScoredGameState gameState = (ScoredGameState) ServiceLocator.getGameService().getCurrentGameState();

        if(gameState == null){
            // With no current game state, the move shows as an empty placeholder entry.
            chatMessage = new ChatMessage(ChatMessageType.Move, "", "");
        } else {

            String leftColumn = null;
            String rightColumn = null;
            String resultBottom = null;

            // Two moves make one round: indices 0 and 1 are round 1, and indices 2 and 3 are round
            // 2.
            int moveRoundNumber = (move.getMoveIndex() / 2) + 1;
            boolean isGameOver = move.isGameOverMove();
            if (isGameOver) {
                // Player 1's total is compared with player 2's. The winner's name goes in the left
                // column, the loser's score at the bottom and the winner's score in the name slot;
                // a tie shows draw text with both scores, such as "1,200 - 1,100".
                int yourScore = gameState.getTotalScore(1);
                int oppScore = gameState.getTotalScore(2);
                if(yourScore > oppScore){
                    leftColumn = gameState.getPlayerOne().getDisplayName(false);
                    resultBottom = formatScore(oppScore);
                    rightColumn = getOwnerContext().getString(R.string.chat_player_wins);
                    userName = String.format(Locale.US, "%s - ", formatScore(yourScore));
                } else if(yourScore < oppScore) {
                    leftColumn = gameState.getPlayerTwo().getDisplayName(false);
                    resultBottom = formatScore(yourScore);
                    rightColumn = getOwnerContext().getString(R.string.chat_player_wins);
                    userName = String.format(Locale.US, "%s - ", formatScore(oppScore));
                } else {
                    leftColumn = getResources().getString(R.string.chat_player_draw);
                    userName = String.format(Locale.US, "%s - %s", formatScore(yourScore), formatScore(oppScore));
                }
            } else {
                // The score of the round still in progress stays hidden
                boolean isHiddenTurn = (gameState.getRoundCount() == moveRoundNumber) && !gameState.isComplete() && gameState.isRoundInProgress();

                leftColumn = userName + ":";

                // Even move indices belong to player 1 and odd ones to player 2.
                int playerNumber = move.getMoveIndex() % 2 + 1;

                // A hidden turn shows a placeholder text instead of the score.
                if(isHiddenTurn){
                    resultBottom = getOwnerContext().getString(R.string.txt_round_results_turn_hidden);
                } else {
                    resultBottom = formatScore(gameState.getScore(playerNumber, moveRoundNumber));
                }

                rightColumn = getOwnerContext().getString(R.string.chat_player_played_round_number);
                userName = getOwnerContext().getString(R.string.chat_move_score) + " ";
            }
            chatMessage = new ChatMessageItem(this, ChatMessageType.Move, leftColumn, resultBottom, rightColumn, userName, moveRoundNumber, isGameOver);
        }
        return chatMessage;
    }

    /**
     * Always formats with Locale.US grouping, so 12345 becomes "12,345" whatever the device locale
     * is.
     */
    private String formatScore(int score){
        return NumberFormat.getInstance(Locale.US).format(score);
    }
}
