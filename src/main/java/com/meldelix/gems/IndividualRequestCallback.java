/*
 * Per-request callback used by fetchRequests: each finished GET response is appended to the
 * manager's buffer untouched, to be parsed later by flushResponses when the batch completes.
 */
package com.meldelix.gems;

import com.facebook.Request;
import com.facebook.Response;
import com.meldelix.core.util.Log;

class IndividualRequestCallback implements Request.Callback {
    final GiftRequestManager owner;

    IndividualRequestCallback(GiftRequestManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(Response response) {
        Log.d(GiftRequestManager.TAG, "individual get request did complete");
        owner.responses.add(response);
    }
}
