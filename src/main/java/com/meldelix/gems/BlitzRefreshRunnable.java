/*
 * Hides the loading layout first. It opens spin-or-shop only for an end-of-round refresh on a
 * blitz that has not been destroyed. Every other case, including a destroyed blitz at round end,
 * returns home.
 */
package com.meldelix.gems;

import com.meldelix.gems.blitz.GemsBlitz;

public class BlitzRefreshRunnable implements Runnable {
    final GemsBlitz blitz;
    final boolean endOfRound;
    
    public BlitzRefreshRunnable(GemsBlitz blitz, boolean endOfRound) {
        this.blitz = blitz;
        this.endOfRound = endOfRound;
    }
    
    public void run() {
        blitz.hideLoadingLayout();
        if (endOfRound && !blitz.hasBeenDestroyed()) {
            blitz.openSpinOrShop();
        } else {
            blitz.returnToHome();
        }
    }
}
