/*
 * Joins the load and delete halves of reloadRequests. Each half sets its finished flag, on success
 * or failure, and adds its requests to results. Once both flags are set, every collected request
 * is deleted, and ReloadCompletionCallback then reports the two failure flags to the
 * ResultListener.
 */
package com.meldelix.gems;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal callback listener used by GiftRequestManager.reloadRequests() method.
 */
class SyncCallback implements LoadListener {
    public boolean loadFinished;
    public boolean deleteFinished;
    public boolean loadFailed;
    public boolean deleteFailed;
    final GiftRequestManager owner;
    final List originalList;
    final ResultListener listener;
    public List<AppRequest> results;

    SyncCallback(GiftRequestManager owner, List originalList, ResultListener listener) {
        this.owner = owner;
        this.originalList = originalList;
        this.listener = listener;
        this.results = new ArrayList<AppRequest>();
    }

    @Override
    public void onLoadFailed() {
        this.loadFinished = true;
        this.loadFailed = true;
        finishIfReady();
    }

    @Override
    public void onLoaded(int added, List<AppRequest> requests) {
        // take the raw results and pull out the intersection
        if (requests != null) {
            // Loaded requests pass through the manager hook and are also queued for the final
            // deletion.
            this.owner.onRequestsAdded(requests);
            this.results.addAll(requests);
        }
        this.loadFinished = true;
        finishIfReady();
    }

    @Override
    public void onDeleteFailed() {
        deleteFinished = true;
        deleteFailed = true;
        finishIfReady();
    }

    @Override
    public void onDeleted(int size, List<AppRequest> deleted) {
        // process list and/or forward
        if (deleted != null) {
            // let the manager remove it
            this.owner.onRequestsRemoved(deleted);
            // Requests from the original list that were not deleted, matched by equals, go to the
            // listener: original A, B, C with A deleted reports B and C.
            List<AppRequest> filtered = new ArrayList<AppRequest>(originalList);
            filtered.removeAll(deleted);
            if (filtered.size() > 0 && listener != null) {
                listener.onRemainingRequests(filtered);
            }
            this.results.addAll(deleted);
        }
        this.deleteFinished = true;
        finishIfReady();
    }


    private void finishIfReady() {
        // Either call order works; nothing happens until both halves have reported.
        if (loadFinished && deleteFinished) {
            // start a deletion sequence based on results.
            owner.deleteRequests(results, new ReloadCompletionCallback(this));
        }
    }
}
