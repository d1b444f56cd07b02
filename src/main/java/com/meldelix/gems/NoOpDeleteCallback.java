/*
 * Per-request callback for each DELETE in deleteRequests; DeleteBatchCallback updates the cache
 * once the whole batch finishes.
 */
package com.meldelix.gems;

import com.facebook.Request;
import com.facebook.Response;

/**
 * Does nothing.
 */
class NoOpDeleteCallback implements Request.Callback {
    final GiftRequestManager owner;

    NoOpDeleteCallback(GiftRequestManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(Response response) {

    }
}
