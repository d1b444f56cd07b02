/*
 * Handles the two choices offered when the player is out of spins, and logs a gifting-flow
 * analytics event for each. Both choices check the blitz's launching-activity flag, so neither
 * runs while a launch is flagged.
 */
package com.meldelix.gems;

import android.content.Intent;

import com.meldelix.gems.blitz.GemsBlitz;

public class GiftingDialogListener implements OutOfSpinsListener {
    final GemsBlitz blitz;
    
    public GiftingDialogListener(GemsBlitz blitz) {
        this.blitz = blitz;
    }

    @Override
    public void onStoreClicked() {
        // The flag is set before startActivity, so a second tap during this launch does nothing.
        if (!GemsBlitz.isLaunchingActivity(blitz)) {
            GemsBlitz.setLaunchingActivity(blitz, true);
            blitz.startActivity(new Intent(blitz, ActivityRouter.getInstance().getBuySpinsActivityClass()));
            Analytics
                    .getInstance()
                    .logEvent("flows", "gifting",
                            "buy_spins", "spin_more", null,
                            "1", null);
        }
    }

    @Override
    public void onAskFriendsClicked() {
        // Checks the same flag but leaves it unchanged.
        if (!GemsBlitz.isLaunchingActivity(blitz)) {
            GameManager.getInstance().askFriendForSpins(blitz);
            Analytics
                    .getInstance()
                    .logEvent("flows", "gifting",
                            "ask_friend", "spin_more", null,
                            "1", null);
        }
    }
}
