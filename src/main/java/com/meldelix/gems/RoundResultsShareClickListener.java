/*
 * Calls the round-results activity's showHelpFromActivity helper for whichever view was clicked;
 * the click does nothing else.
 */
package com.meldelix.gems;

import android.view.View;

import com.meldelix.gems.ui.game.GemsRoundResultsActivity;

public class RoundResultsShareClickListener implements View.OnClickListener {
    final GemsRoundResultsActivity activity;

    public RoundResultsShareClickListener(GemsRoundResultsActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        GemsRoundResultsActivity.showHelpFromActivity(this.activity);
    }

}
