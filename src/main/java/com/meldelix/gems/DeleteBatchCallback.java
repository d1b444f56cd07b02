package com.meldelix.gems;

import com.facebook.RequestBatch;

import java.util.List;

/**
 * Removes the listed requests from the cache once the whole batch completes, whatever each request
 * returned.
 */
class DeleteBatchCallback implements RequestBatch.Callback {
    final GiftRequestManager owner;
    final List gifts;
    final CompletionListener callback;

    DeleteBatchCallback(GiftRequestManager owner, List gifts, CompletionListener callback) {
        this.owner = owner;
        this.gifts = gifts;
        this.callback = callback;
    }

    @Override
    public void onBatchCompleted(RequestBatch requestBatch) {
        // we are finished and entries are either ignorable, corrupt or have finished deleting
        synchronized (owner.pendingRequests) {
            for (AppRequest item : (List<AppRequest>)gifts) {
                owner.pendingRequests.remove(item.getId());
                // The key is removed as well, so a later request with the same time and message
                // can be cached again.
                owner.pendingKeys.remove(owner.buildKey(item));
            }
        }

        // call the deletion completed callback if it's available
        if (callback != null) {
            callback.onComplete();
        }
    }
}
