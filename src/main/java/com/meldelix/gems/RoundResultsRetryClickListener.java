/*
 * Calls the round-results activity's openChat for whichever view was clicked; the click does
 * nothing else.
 */
package com.meldelix.gems;

import android.view.View;

import com.meldelix.gems.ui.game.GemsRoundResultsActivity;

public class RoundResultsRetryClickListener implements View.OnClickListener {
    final GemsRoundResultsActivity activity;

    public RoundResultsRetryClickListener(GemsRoundResultsActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        activity.openChat();
    }

}
