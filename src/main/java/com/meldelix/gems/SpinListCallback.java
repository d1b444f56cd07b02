/*
 * Stores a fetched spin list on the manager, replacing any cached list, then passes it to the
 * callback if there is one. Updates are ignored, and errors use the base class handling.
 */
package com.meldelix.gems;

import android.content.Context;

import java.util.List;

class SpinListCallback extends RemoteServiceCallback<List<String>, List<String>> {
    final SpinManager manager;

    SpinListCallback(SpinManager manager, Context context, CompletionCallback callback) {
        super(context, callback);
        this.manager = manager;
    }

    @Override
    public void onSuccess(int actionId, List<String> data) {
        manager.spinList = data;
        if (callback != null) {
            callback.onComplete(manager.spinList);
        }
    }
    @Override
    public void onUpdate(int actionId, List<String> data) {
    }

}
