// STAND-IN for the Facebook SDK 3: Graph calls run together; each call's callback runs, then the
// batch's callbacks.
package com.facebook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestBatch {
    public interface Callback {
        void onBatchCompleted(RequestBatch batch);
    }

    final List<Request> requests = new ArrayList<Request>();
    final List<Callback> callbacks = new ArrayList<Callback>();

    public RequestBatch(Request... requests) {
        this.requests.addAll(Arrays.asList(requests));
    }

    public boolean add(Request request) {
        return requests.add(request);
    }

    public int size() {
        return requests.size();
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /** Runs the calls on a worker thread; the callbacks run on the main thread. */
    public void executeAsync() {
        Request.executeBatchAsync(this);
    }

    /** Runs the calls and their callbacks on this thread. */
    public List<Response> executeAndWait() {
        return Request.executeBatchAndWait(this);
    }
}
