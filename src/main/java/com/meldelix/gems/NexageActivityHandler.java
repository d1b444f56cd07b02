/*
 * Keeps a NexageActivity reference for the NexageActivityListener interface and declares no
 * methods of its own.
 */
package com.meldelix.gems;

import com.nexage.android.NexageActivity;

public class NexageActivityHandler implements NexageActivityListener {

    final NexageActivity activity;

    public NexageActivityHandler(NexageActivity activity){
        this.activity = activity;
    }
}
