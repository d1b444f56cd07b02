/*
 * Keeps a NexageActivity reference as a NexageActivityObserver and adds no methods of its own.
 */
package com.meldelix.gems;

import com.nexage.android.NexageActivity;

public class NexageActivityTask implements NexageActivityObserver {

    final NexageActivity activity;

    public NexageActivityTask(NexageActivity activity){
        this.activity = activity;
    }
}
