package com.meldelix.gems;

/**
 * Reports the final load and delete status to the result listener.
 */
class ReloadCompletionCallback implements CompletionListener {
    final SyncCallback owner;

    ReloadCompletionCallback(SyncCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {

        if (owner.listener != null) {
            // Both flags come from SyncCallback. The final deletion itself adds no failure signal.
            owner.listener.onFinished(owner.loadFailed, owner.deleteFailed);
        }
    }
}
