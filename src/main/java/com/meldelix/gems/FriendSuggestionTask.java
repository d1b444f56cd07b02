/*
 * Fetches friend suggestions off the UI thread through SpinGiftManager.getSuggestedFriends. Then,
 * in onPostExecute, it opens the spin-request gift dialog with those suggestions, a fresh
 * spin-request payload and a FriendSuggestionListener that handles the result.
 */
package com.meldelix.gems;

import android.app.Activity;

import java.util.List;

class FriendSuggestionTask extends BackgroundTask<Void, List<String>> {

    final SpinGiftManager owner;
    final Activity activity;

    FriendSuggestionTask(SpinGiftManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    protected List<String> doInBackground(Void... voids) {
        return owner.getSuggestedFriends();
    }

    @Override
    protected void onPostExecute(List<String> suggestion) {
        ServiceLocator.getGiftRequestManager().sendGift(activity, owner.createSpinRequest(),
                ExperimentConfig.isNewFlowEnabled(), suggestion, new FriendSuggestionListener(this));
    }
}
