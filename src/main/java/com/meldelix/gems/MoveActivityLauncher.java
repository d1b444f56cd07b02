/*
 * Starts the router's game activity with FLAG_ACTIVITY_REORDER_TO_FRONT, so an instance already in
 * the task is brought forward. The endOfRound extra is true only when roundResult is 0, so 0 gives
 * true and 2 gives false. moveJSON is added only when it is not null.
 */
package com.meldelix.gems;

import android.content.Intent;

import com.meldelix.gems.blitz.GemsBlitz;

public class MoveActivityLauncher implements Runnable {
    final GemsBlitz blitz;
    final int roundResult;
    final String moveJson;

    public MoveActivityLauncher(GemsBlitz blitz, int roundResult, String moveJson) {
        this.blitz = blitz;
        this.roundResult = roundResult;
        this.moveJson = moveJson;
    }

    public void run() {
        Intent intent = new Intent(blitz, ActivityRouter.getInstance().getGameActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("endOfRound", roundResult == 0);
        if (moveJson != null) {
            intent.putExtra("moveJSON", moveJson);
        }
        blitz.startActivity(intent);
    }
}
