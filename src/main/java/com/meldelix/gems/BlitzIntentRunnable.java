/*
 * Defers a call to GemsBlitz.handleIntentFor for a stored intent with the flag false; the
 * item-load UI tasks pass true instead.
 */
package com.meldelix.gems;

import android.content.Intent;

import com.meldelix.gems.blitz.GemsBlitz;

public class BlitzIntentRunnable implements Runnable {
    final GemsBlitz blitz;
    final Intent intent;
    
    public BlitzIntentRunnable(GemsBlitz blitz, Intent intent) {
        this.blitz = blitz;
        this.intent = intent;
    }
    
    public void run() {
        GemsBlitz.handleIntentFor(blitz, intent, false);
    }
}
