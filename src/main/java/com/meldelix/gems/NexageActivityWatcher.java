/*
 * Keeps a NexageActivity reference as a NexageActivityHook and adds no methods of its own.
 */
package com.meldelix.gems;

import com.nexage.android.NexageActivity;

public class NexageActivityWatcher implements NexageActivityHook {

    final NexageActivity activity;

    public NexageActivityWatcher(NexageActivity activity){
        this.activity = activity;
    }
}
