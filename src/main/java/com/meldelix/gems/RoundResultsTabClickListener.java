/*
 * Reads an Integer action id from the clicked view's tag and passes it to handleActivityButton. A
 * missing or non-Integer tag sends -1.
 */
package com.meldelix.gems;

import android.view.View;

import com.meldelix.gems.ui.game.GemsRoundResultsActivity;

public class RoundResultsTabClickListener implements View.OnClickListener {
    final GemsRoundResultsActivity activity;

    public RoundResultsTabClickListener(GemsRoundResultsActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        Object tagObject = v.getTag();
        int actionId = -1;
        if (tagObject != null && tagObject instanceof Integer) {
            actionId = (Integer) tagObject;
        }
        GemsRoundResultsActivity.handleActivityButton(activity, actionId);
    }
}
