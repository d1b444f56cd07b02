/*
 * Runs once the batch built by fetchRequests finishes. The responses buffered by
 * IndividualRequestCallback are parsed and cached through flushResponses, then the caller's
 * callback gets the batch stored at construction.
 */
package com.meldelix.gems;

import com.facebook.RequestBatch;
import com.meldelix.core.util.Log;

class BatchCompletionCallback implements RequestBatch.Callback {
    final GiftRequestManager owner;
    final RequestBatch.Callback callback;
    final RequestBatch batch;

    BatchCompletionCallback(GiftRequestManager owner, RequestBatch.Callback callback, RequestBatch batch) {
        this.owner = owner;
        this.callback = callback;
        this.batch = batch;
    }

    @Override
    public void onBatchCompleted(RequestBatch batch) {
        Log.d(GiftRequestManager.TAG, "request batch did complete");

        // clear out the responses into one single list
        owner.flushResponses();

        // Skipped when no caller callback was given.
        if (callback != null) {
            callback.onBatchCompleted(this.batch);
        }
    }
}
