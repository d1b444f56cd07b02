package com.meldelix.gems;

import android.content.Context;

/**
 * Turns a server command's outcome into a {@link CompletionCallback} call: subclasses pass the
 * result on in onSuccess; a failure goes to onServiceError, which reports it as a general error
 * unless a subclass maps its code. The callback may be null.
 */
public abstract class RemoteServiceCallback<S, U> extends RequestCallback<S> {
    protected final Context context;
    protected final CompletionCallback callback;

    public RemoteServiceCallback(Context context, CompletionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** An interim result; the commands here send none. */
    public abstract void onUpdate(int actionId, U data);

    @Override
    public void onError(int actionId, ErrorCode errorCode, String errorMessage) {
        onServiceError(actionId, errorCode, errorMessage);
    }

    public void onServiceError(int actionId, ErrorCode errorCode, String errorMessage) {
        if (callback != null) {
            callback.onError(DataError.ServerError, errorMessage);
        }
    }

    protected void reportError(DataError error, int messageResId) {
        if (callback != null) {
            callback.onError(error, context.getString(messageResId));
        }
    }
}
