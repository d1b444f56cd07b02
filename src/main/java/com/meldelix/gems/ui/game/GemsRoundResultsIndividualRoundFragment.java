/*
 * Fills one tab of the round results from the current game in GameManager. tabIndex chooses the
 * layout: tab 0 shows per-round totals with a status line, and the other tabs show five detail
 * rows for that round. The caller sets it through setTabIndex before the view is created, and it
 * is kept across recreation through the saved state. onCreateView binds every view and calls
 * updateViews, which resets each score cell to "-". The chosen path then overwrites cells that
 * have values, swaps in turn markers and picks fonts by comparing the two players' numbers.
 */
package com.meldelix.gems.ui.game;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meldelix.gems.GameManager;
import com.meldelix.gems.ScoredGameState;
import com.meldelix.gems.DisplayUtils;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.BaseGemsFragment;
import com.meldelix.gems.FontUtils;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.custom.PlayerTileRelativeLayout;
import com.meldelix.wfframework.ui.widget.TextView;

import java.text.NumberFormat;

/**
 * This fragment renders one tab of the round results. It also handles
 * some base score label formatting.
 */
public class GemsRoundResultsIndividualRoundFragment extends BaseGemsFragment {

    private PlayerTileRelativeLayout leftPlayerTile;
    private PlayerTileRelativeLayout rightPlayerTile;
    private TextView leftPlayerName;
    private TextView rightPlayerName;
    private TextView leftPlayerScore;
    private TextView rightPlayerScore;
    private TextView gameStateText;
    private TextView round1LeftScore;
    private TextView round2LeftScore;
    private TextView round3LeftScore;
    private TextView round4LeftScore;
    private TextView round5LeftScore;
    private TextView round1RightScore;
    private TextView round2RightScore;
    private TextView round3RightScore;
    private TextView round4RightScore;
    private TextView round5RightScore;
    private TextView totalLeftScore;
    private TextView totalRightScore;

    private TextView round1Text;
    private TextView round2Text;
    private TextView round3Text;
    private TextView round4Text;
    private TextView round5Text;

    private TextView totalText;

    private View divider;

    /**
     * Created once in the constructor, so every score uses the default locale's digit grouping.
     */
    private NumberFormat numberFormat;
    /**
     * Selects which tab this fragment renders; 0 is the totals tab. It stays 0 when neither
     * setTabIndex nor the saved state sets it.
     */
    private int tabIndex;

    public GemsRoundResultsIndividualRoundFragment() {
        numberFormat = NumberFormat.getInstance();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring here, before onCreateView, lets a recreated fragment render the same tab
        // without setTabIndex being called again.
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt("tabIndex");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gems_round_results_individual_round_tab, container, false);

        leftPlayerTile = (PlayerTileRelativeLayout) view.findViewById(R.id.left_player);
        rightPlayerTile = (PlayerTileRelativeLayout) view.findViewById(R.id.right_player);
        leftPlayerName = (TextView) view.findViewById(R.id.left_player_name);
        rightPlayerName = (TextView) view.findViewById(R.id.right_player_name);
        leftPlayerScore = (TextView) view.findViewById(R.id.left_player_score);
        rightPlayerScore = (TextView) view.findViewById(R.id.right_player_score);
        gameStateText = (TextView) view.findViewById(R.id.game_state_text);
        round1LeftScore = (TextView) view.findViewById(R.id.round_1_left_player_score_text);
        round1RightScore = (TextView) view.findViewById(R.id.round_1_right_player_score_text);
        round1Text = (TextView) view.findViewById(R.id.round_1_text);
        round2LeftScore = (TextView) view.findViewById(R.id.round_2_left_player_score_text);
        round2RightScore = (TextView) view.findViewById(R.id.round_2_right_player_score_text);
        round2Text = (TextView) view.findViewById(R.id.round_2_text);
        round3LeftScore = (TextView) view.findViewById(R.id.round_3_left_player_score_text);
        round3RightScore = (TextView) view.findViewById(R.id.round_3_right_player_score_text);
        round3Text = (TextView) view.findViewById(R.id.round_3_text);
        round4LeftScore = (TextView) view.findViewById(R.id.round_4_left_player_score_text);
        round4RightScore = (TextView) view.findViewById(R.id.round_4_right_player_score_text);
        round4Text = (TextView) view.findViewById(R.id.round_4_text);
        round5LeftScore = (TextView) view.findViewById(R.id.round_5_left_player_score_text);
        round5RightScore = (TextView) view.findViewById(R.id.round_5_right_player_score_text);
        round5Text = (TextView) view.findViewById(R.id.round_5_text);
        totalLeftScore = (TextView) view.findViewById(R.id.total_left_player_score_text);
        totalRightScore = (TextView) view.findViewById(R.id.total_right_player_score_text);
        totalText = (TextView) view.findViewById(R.id.total_text);
        divider = view.findViewById(R.id.divider);

        // The views are filled while the layout is being built, so tabIndex must already be set by
        // this point.
        updateViews();

        return view;
    }

    private void updateViews() {
        ScoredGameState gameState = GameManager.getInstance().getCurrentGame();
        // With no game or no signed-in user the method returns early, leaving every view as the
        // layout inflated it.
        if (gameState == null || ServiceLocator.getUserCenter().getCurrentUser() == null) {
            return;
        }
        leftPlayerTile.setUser(gameState.getFirstPlayer());
        rightPlayerTile.setUser(gameState.getSecondPlayer());
        if (gameState.getFirstPlayer() != null) {
            leftPlayerName.setText(gameState.getFirstPlayer().getDisplayName());
        }
        if (gameState.getSecondPlayer() != null) {
            rightPlayerName.setText(gameState.getSecondPlayer().getDisplayName());
        }

        // Initialize to unset values
        leftPlayerScore.setText("-");
        rightPlayerScore.setText("-");
        round1LeftScore.setText("-");
        round1RightScore.setText("-");
        round2LeftScore.setText("-");
        round2RightScore.setText("-");
        round3LeftScore.setText("-");
        round3RightScore.setText("-");
        round4LeftScore.setText("-");
        round4RightScore.setText("-");
        round5LeftScore.setText("-");
        round5RightScore.setText("-");
        totalLeftScore.setText("-");
        totalRightScore.setText("-");

        if (tabIndex == 0) {
            showTotalsTab(gameState);
        } else {
            showRoundDetails(gameState);
        }
    }

    private void showRoundDetails(ScoredGameState gameState) {
        // The detail tabs give the divider zero height, hide the total row and reuse rows 1 to 5
        // for five labelled figures.
        collapseDivider();

        round4LeftScore.setVisibility(View.VISIBLE);
        round4RightScore.setVisibility(View.VISIBLE);
        round4Text.setVisibility(View.VISIBLE);
        round5LeftScore.setVisibility(View.VISIBLE);
        round5RightScore.setVisibility(View.VISIBLE);
        round5Text.setVisibility(View.VISIBLE);

        totalLeftScore.setVisibility(View.GONE);
        totalRightScore.setVisibility(View.GONE);
        totalText.setVisibility(View.GONE);

        round1Text.setText(getResources().getString(R.string.txt_round_results_details_gems_played));
        round2Text.setText(getResources().getString(R.string.txt_round_results_details_matches));
        round3Text.setText(getResources().getString(R.string.txt_round_results_details_chains));
        round4Text.setText(getResources().getString(R.string.txt_round_results_details_best_play));
        round5Text.setText(getResources().getString(R.string.txt_round_results_details_round_total));

        // The header scores are written here first and may be replaced below by the hidden marker
        // or by the same round score.
        leftPlayerScore.setText(numberFormat.format(gameState.getScore(1, tabIndex)));
        rightPlayerScore.setText(numberFormat.format(gameState.getScore(2, tabIndex)));

        gameStateText.setVisibility(View.GONE);

        // Get all the applicable scores first so we can format as needed
        int p1CoinBalance = gameState.getCoinBalance(1, tabIndex);
        int p1CoinsSpent = gameState.getCoinsSpent(1, tabIndex);
        int p1Bonus = gameState.getBonus(1, tabIndex);
        int p1Penalty = gameState.getPenalty(1, tabIndex);
        int p1Score = gameState.getScore(1, tabIndex);

        // fontsSet records that player 1's cells hold the hidden marker, so fonts are set on every
        // cell instead of being chosen by comparing numbers.
        boolean fontsSet = false;
        // Player 1's figures are masked when this tab is the current round, the user is not the
        // first player and it is the user's turn.
        if (gameState.getRoundCount() == tabIndex && !gameState.isUserFirstPlayer() && gameState.isUserTurn()) {
            String turnHidden = getResources().getString(R.string.txt_round_results_turn_hidden);
            round1LeftScore.setText(turnHidden);
            round2LeftScore.setText(turnHidden);
            round3LeftScore.setText(turnHidden);
            round4LeftScore.setText(turnHidden);
            round5LeftScore.setText(turnHidden);
            leftPlayerScore.setText(turnHidden);
            setLargeTextSize(round1LeftScore, round2LeftScore, round3LeftScore, round4LeftScore, round5LeftScore, leftPlayerScore);
            fontsSet = true;
        } else if (gameState.hasMoveAt(1, tabIndex) && gameState.getScore(1, tabIndex) > 0) {
            round1LeftScore.setText(numberFormat.format(p1CoinBalance));
            round2LeftScore.setText(numberFormat.format(p1CoinsSpent));
            round3LeftScore.setText(numberFormat.format(p1Bonus));
            round4LeftScore.setText(numberFormat.format(p1Penalty));
            String p1ScoreText = numberFormat.format(p1Score);
            round5LeftScore.setText(p1ScoreText);
            leftPlayerScore.setText(p1ScoreText);
        }

        // Get all the applicable scores first so we can format as needed
        int p2CoinBalance = gameState.getCoinBalance(2, tabIndex);
        int p2CoinsSpent = gameState.getCoinsSpent(2, tabIndex);
        int p2Bonus = gameState.getBonus(2, tabIndex);
        int p2Penalty = gameState.getPenalty(2, tabIndex);
        int p2Score = gameState.getScore(2, tabIndex);

        // Player 2 has no masked case. Values show only for a recorded move with a positive score.
        if (gameState.hasMoveAt(2, tabIndex) && gameState.getScore(2, tabIndex) > 0) {
            round1RightScore.setText(numberFormat.format(p2CoinBalance));
            round2RightScore.setText(numberFormat.format(p2CoinsSpent));
            round3RightScore.setText(numberFormat.format(p2Bonus));
            round4RightScore.setText(numberFormat.format(p2Penalty));
            String p2ScoreText = numberFormat.format(p2Score);
            round5RightScore.setText(p2ScoreText);
            rightPlayerScore.setText(p2ScoreText);
        }

        if (fontsSet) {
            setFonts(round1LeftScore, round2LeftScore, round3LeftScore, round4LeftScore, round5LeftScore,
                     round1RightScore, round2RightScore, round3RightScore, round4RightScore, round5RightScore);
        } else {
            // Each row compares the raw numbers even when a cell still shows "-".
            setScoreFonts(round1LeftScore, p1CoinBalance, round1RightScore, p2CoinBalance);
            setScoreFonts(round2LeftScore, p1CoinsSpent, round2RightScore, p2CoinsSpent);
            setScoreFonts(round3LeftScore, p1Bonus, round3RightScore, p2Bonus);
            setScoreFonts(round4LeftScore, p1Penalty, round4RightScore, p2Penalty);
            setScoreFonts(round5LeftScore, p1Score, round5RightScore, p2Score);
        }
    }

    private void setScoreFonts(TextView p1Text, int score1, TextView p2Text, int score2) {
        // A side switches to Helvetica when it is lower than the other side or is zero. Example:
        // 120 against 80 changes only the right cell, 0 against 0 changes both, and equal nonzero
        // scores change neither.
        if (score1 < score2 || score1 == 0) {
            FontUtils.setTypeface(p1Text, "Helvetica.ttf");
        }
        if (score1 > score2 || score2 == 0) {
            FontUtils.setTypeface(p2Text, "Helvetica.ttf");
        }
    }

    private void setFonts(TextView... views) {
        for (int i = 0; i < views.length; i++) {
            FontUtils.setTypeface(views[i], "Helvetica.ttf");
        }
    }

    private void showTotalsTab(ScoredGameState gameState) {
        // The totals tab gives the divider 2dp of height; collapseDivider sets it back to 0 for
        // the detail tabs.
        expandDivider();

        int roundCount = gameState.getRoundCount();
        boolean userStarted = gameState.isUserFirstPlayer();

        // Round tab titles
        round1Text.setText(GemsRoundResultsActivity.getRoundTabTitle(1));
        round2Text.setText(GemsRoundResultsActivity.getRoundTabTitle(2));
        round3Text.setText(GemsRoundResultsActivity.getRoundTabTitle(3));
        totalText.setText(getResources().getString(R.string.txt_round_results_tab_text_total));

        // Game status / label
        String username = gameState.getOpponent() == null ? "?" : gameState.getOpponent().getDisplayName();
        String statusText = null;
        // Statuses without a case leave statusText null, which hides the status line below.
        switch (gameState.getGameStatus()) {
            case MOVE_USER:
                statusText = getString(R.string.game_status_move_user, username);
                break;
            case MOVE_OPPONENT:
                statusText = getString(R.string.game_status_move_opponent, username);
                break;
            case WON_USER:
                statusText = getString(R.string.game_status_won_user);
                break;
            case WON_OPPONENT:
                statusText = getString(R.string.game_status_won_opponent);
                break;
            case RESIGNED_USER:
                statusText = getString(R.string.game_over_resigned_user, username);
                break;
            case RESIGNED_OPPONENT:
                statusText = getString(R.string.game_over_resigned_opponent, username);
                break;
            case INVITE_DECLINED_USER:
                // The declined-invite text depends on which seat the user holds.
                statusText = getString(gameState.isUserFirstPlayer() ? R.string.game_status_invite_declined_opponent : R.string.game_status_invite_declined_user);
                break;
            case DRAW:
                statusText = getString(R.string.game_status_draw);
                break;
        }

        if (statusText != null) {
            gameStateText.setText(statusText);
            gameStateText.setVisibility(View.VISIBLE);
        } else {
            gameStateText.setVisibility(View.GONE);
        }

        // Get all the scores then format accordingly
        int lastIncompleteRound = 3;

        // Round 1
        if (updateRoundScores(gameState, 1, roundCount, userStarted, round1LeftScore, round1RightScore)) {
            lastIncompleteRound = 0;
        }

        if (updateRoundScores(gameState, 2, roundCount, userStarted, round2LeftScore, round2RightScore)) {
            lastIncompleteRound = 1;
        }

        if (updateRoundScores(gameState, 3, roundCount, userStarted, round3LeftScore, round3RightScore)) {
            lastIncompleteRound = 2;
        }

        // Player 1's total comes from sumScores with lastIncompleteRound, while player 2's is the
        // full total.
        int p1Total = gameState.sumScores(1, lastIncompleteRound);
        int p2Total = gameState.getTotalScore(2);

        String p1Text;
        // When round 1 is the hidden round, the total cells show the hidden marker at the large
        // size instead of a number.
        if (lastIncompleteRound == 0) {
            p1Text = getString(R.string.txt_round_results_turn_hidden);
        } else {
            p1Text = numberFormat.format(p1Total);
        }
        String p2Text = numberFormat.format(p2Total);

        leftPlayerScore.setText(p1Text);
        totalLeftScore.setText(p1Text);
        if (lastIncompleteRound == 0) {
            setLargeTextSize(leftPlayerScore, totalLeftScore);
        }
        rightPlayerScore.setText(p2Text);
        totalRightScore.setText(p2Text);

        // Fonts are compared on the totals even when the left cells show the hidden marker.
        setScoreFonts(totalLeftScore, p1Total, totalRightScore, p2Total);
    }

    /**
     * Writes one round's two cells on the totals tab. It returns true only when player 1's cell is
     * masked, which needs this to be the current round, the user's turn and the user not the first
     * player. Positive scores are shown; a zero score or a missing move leaves "-" unless a turn
     * marker replaces it.
     */
    private boolean updateRoundScores(ScoredGameState gameState, int roundIndex, int roundCount, boolean userStarted, TextView p1Text, TextView p2Text) {
        int p1Score = 0;
        int p2Score = 0;
        boolean turnHidden = false;

        if (gameState.hasMoveAt(1, roundIndex)) {
            p1Score = gameState.getScore(1, roundIndex);
            if (p1Score > 0) {
                p1Text.setText(numberFormat.format(p1Score));
            }
        }

        if (gameState.hasMoveAt(2, roundIndex)) {
            p2Score = gameState.getScore(2, roundIndex);
            if (p2Score > 0) {
                p2Text.setText(numberFormat.format(p2Score));
            }
        }

        // Turn markers apply only to the round in progress. The user's own cell shows the sending
        // text while the game reports a move being submitted or the game center has one queued;
        // otherwise it shows the your-turn text.
        if (roundCount == roundIndex) {
            if (gameState.isUserTurn()) {
                if (userStarted) {
                    if (gameState.isSubmittingMove() || ServiceLocator.getGameCenter().isMoveQueued(gameState.getGameId())) {
                        p1Text.setText(getResources().getString(R.string.game_move_sending));
                    } else {
                        p1Text.setText(getResources().getString(R.string.txt_round_results_turn_yours));
                    }
                    setLargeTextSize(p1Text);
                } else {
                    if (gameState.isSubmittingMove() || ServiceLocator.getGameCenter().isMoveQueued(gameState.getGameId())) {
                        p2Text.setText(getResources().getString(R.string.game_move_sending));
                    } else {
                        p2Text.setText(getResources().getString(R.string.txt_round_results_turn_yours));
                    }
                    // Player 1's cell takes the hidden marker, and turnHidden tells the caller to
                    // treat this round as the incomplete one.
                    p1Text.setText(getResources().getString(R.string.txt_round_results_turn_hidden));
                    setLargeTextSize(p1Text, p2Text);
                    turnHidden = true;
                }
            } else if (gameState.isOpponentTurn()) {
                if (userStarted) {
                    p2Text.setText(getResources().getString(R.string.txt_round_results_turn_theirs));
                    setLargeTextSize(p2Text);
                } else {
                    p1Text.setText(getResources().getString(R.string.txt_round_results_turn_theirs));
                    setLargeTextSize(p1Text);
                }
            }
        }

        // Marker cells hold text rather than scores, so both get Helvetica without a comparison.
        if (turnHidden) {
            setFonts(p1Text, p2Text);
        } else {
            setScoreFonts(p1Text, p1Score, p2Text, p2Score);
        }
        return turnHidden;
    }

    private void expandDivider() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        // Only the height field of the existing layout params is changed, to 2dp converted to
        // pixels.
        params.height = DisplayUtils.dpToPixels(getBaseActivity(), 2);
    }

    private void collapseDivider() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        params.height = DisplayUtils.dpToPixels(getBaseActivity(), 0);
    }

    private void setLargeTextSize(TextView... views) {
        for (int i = 0; i < views.length; i++) {
            // A fixed 16dip is used for the turn markers and the hidden text.
            views[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        }
    }

    public void setTabIndex(int tab) {
        // Accepts 0 to 3; any other value throws before tabIndex changes.
        if (tab < 0 || tab > 3) {
            throw new RuntimeException("Invalid tab index");
        }
        tabIndex = tab;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putInt("tabIndex", tabIndex);
    }
}
