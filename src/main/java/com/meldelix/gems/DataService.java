package com.meldelix.gems;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;

import java.util.Map;

/**
 * The signed-in user's record as the server keeps it, with their coins and custom data: loaded
 * from the server and kept until the next load, and custom data saved back to it.
 */
public class DataService {
    private WFUser current;

    /** The signed-in user: the record last loaded for them, else the session's (with no data yet). */
    public synchronized WFUser getCurrentUser() {
        return isLoaded() ? current : ServiceLocator.getSession().getUser();
    }

    /** Whether the signed-in user's record has been loaded. */
    public synchronized boolean isLoaded() {
        WFUser user = ServiceLocator.getSession().getUser();
        return user != null && current != null && current.getUserId() == user.getUserId();
    }

    /** Reloads the signed-in user's record; the callback gets it on the main thread. */
    public void loadUserData(CompletionCallback callback) {
        WFUser user = ServiceLocator.getSession().getUser();
        if (user != null) {
            run(new UserDataCommand(AppHolder.getInstance(), user.getUserId(), null, new Store(callback)));
        }
    }

    /** Saves the given custom data keys on the server and keeps the record it answers with. */
    public void updateCustomData(long userId, Map<String, String> customData) {
        run(new UserDataCommand(AppHolder.getInstance(), userId, customData, new Store(null)));
    }

    private static void run(ServerCommand<?> command) {
        ServiceLocator.getRemoteService().execute(command, CallbackThread.BackgroundThreadCallbackToUI);
    }

    /** Keeps the record the server answered and hands it on; a failure goes on with no DataError. */
    private class Store extends RequestCallback<WFUserData> {
        private final CompletionCallback callback;

        Store(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(int requestId, WFUserData data) {
            synchronized (DataService.this) {
                current = data.getUser();
            }
            if (callback != null) {
                callback.onComplete(data);
            }
        }

        @Override
        public void onError(int requestId, ErrorCode errorCode, String errorMessage) {
            if (callback != null) {
                callback.onError(null, errorMessage);
            }
        }
    }
}
