/*
 * Executes any fragment transactions still pending on the blitz's support fragment manager at
 * once, and does nothing if there is no manager.
 */
package com.meldelix.gems;

import com.meldelix.gems.blitz.GemsBlitz;

public class FragmentTransactionFlush implements Runnable {
    final GemsBlitz blitz;
    
    public FragmentTransactionFlush(GemsBlitz blitz) {
        this.blitz = blitz;
    }
    
    public void run() {
        if (blitz.getSupportFragmentManager() != null) {
            blitz.getSupportFragmentManager().executePendingTransactions();
        }
    }
}
