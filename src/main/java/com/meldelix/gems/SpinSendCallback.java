package com.meldelix.gems;

class SpinSendCallback implements CompletionCallback<Object> {
    final SpinManager manager;
    final CompletionCallback callback;

    SpinSendCallback(SpinManager manager, CompletionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }
    
    public void onError(DataError dataError, String message) {
        // On failure the unsent messages are credited back through energyAdjustment. The queue,
        // spin list and pending spins are all cleared before the caller is told.
        if (manager.pendingMessages != null) {
            manager.energyAdjustment += manager.pendingMessages.size();
            manager.pendingMessages.clear();
        }
        if (manager.spinList != null) {
            manager.spinList.clear();
        }
        manager.pendingSpins = 0;

        if (callback != null) {
            callback.onError(dataError, message);
        }
    }

    public void onComplete(Object value) {
        manager.pendingSpins = 0;
        // Success refreshes user data, which resets local state and refetches the spin list.
        manager.refreshUserData();
        if (callback != null) {
            callback.onComplete(value);
        }
    }

}
