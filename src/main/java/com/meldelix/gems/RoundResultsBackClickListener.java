/*
 * Makes the round-results back control resign from the game through the activity's static
 * resignFromActivity helper, whichever view was clicked.
 */
package com.meldelix.gems;

import android.view.View;

import com.meldelix.gems.ui.game.GemsRoundResultsActivity;

public class RoundResultsBackClickListener implements View.OnClickListener {
    final GemsRoundResultsActivity activity;

    public RoundResultsBackClickListener(GemsRoundResultsActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        GemsRoundResultsActivity.resignFromActivity(this.activity);
    }

}
