/*
 * Shows the game-over popup for the current game held by GameManager. It picks one player and one
 * total score from the game status, then fills the name, tile and points views. The stats button
 * is wired to the shared close listener and the rematch button to the confirm listener. With no
 * current game the activity finishes before any layout is set.
 */
package com.meldelix.gems.ui.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.meldelix.gems.GameManager;
import com.meldelix.gems.ScoredGameState;
import com.meldelix.gems.GameOverPopupCloseListener;
import com.meldelix.gems.GameOverPopupConfirmListener;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.custom.PlayerTileRelativeLayout;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.widget.TextView;

import java.text.NumberFormat;

public class GemsRoundResultsGameOverPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScoredGameState gameState = GameManager.getInstance().getCurrentGame();
        // Returning right after finish leaves onCreate before setContentView, so none of the view
        // lookups below run.
        if (gameState == null) {
            finish();
            return;
        }

        setContentView(View.inflate(this, R.layout.round_results_game_over_popup, null));
        TextView username = (TextView) findViewById(R.id.round_results_popup_username);
        TextView result = (TextView) findViewById(R.id.round_results_win_state);
        PlayerTileRelativeLayout userTile = (PlayerTileRelativeLayout) findViewById(R.id.round_results_popup_tile_container);
        TextView points = (TextView) findViewById(R.id.round_results_popup_points);
        View statsButton = findViewById(R.id.round_results_popup_stats);
        View rematchButton = findViewById(R.id.round_results_popup_rematch);

        WFUser user;
        int userScore = gameState.getTotalScore(1);
        int oppScore = gameState.getTotalScore(2);

        // After the switch, user holds the winner (or the local player on a draw) and oppScore
        // holds the winner's total. Example: for WON_OPPONENT with the user as first player, the
        // second player is picked and oppScore stays player 2's total.
        switch (gameState.getGameStatus()) {
            case WON_USER:
            case RESIGNED_OPPONENT:
                user = gameState.isUserFirstPlayer() ? gameState.getFirstPlayer() : gameState.getSecondPlayer();
                oppScore = gameState.isUserFirstPlayer() ? userScore : oppScore;
                break;
            case WON_OPPONENT:
            case RESIGNED_USER:
                user = gameState.isUserFirstPlayer() ? gameState.getSecondPlayer() : gameState.getFirstPlayer();
                oppScore = gameState.isUserFirstPlayer() ? oppScore : userScore;
                break;
            default:
                // On a draw the two totals are equal, so the unchanged oppScore already matches
                // both players. The name is hidden and the result text is replaced with the draw
                // string.
                if (userScore == oppScore) {
                    username.setVisibility(View.INVISIBLE);
                    result.setText(R.string.txt_round_results_draw);
                    user = gameState.isUserFirstPlayer() ? gameState.getFirstPlayer() : gameState.getSecondPlayer();
                } else {
                    // Without a won or resigned status the higher total decides. Totals of 300 and
                    // 250 pick the first player and show 300.
                    user = userScore > oppScore ? gameState.getFirstPlayer() : gameState.getSecondPlayer();
                    oppScore = Math.max(userScore, oppScore);
                }
                break;
        }

        username.setText(user == null ? "?" : user.getDisplayName());
        userTile.setUser(user);
        points.setText(getResources().getString(R.string.txt_round_results_with_points, NumberFormat.getInstance().format(oppScore)));

        // Best-fit sizing is given the text size the layout already set on each view.
        username.setTextSizeBestFitOptions(username.getTextSize());
        points.setTextSizeBestFitOptions(points.getTextSize());

        statsButton.setOnClickListener(new GameOverPopupCloseListener(this));
        rematchButton.setOnClickListener(new GameOverPopupConfirmListener(this));
    }
}
