package com.meldelix.gems;

/** The result of a service call: the data it loaded, or why it failed. */
public interface CompletionCallback<T> {
    void onComplete(T data);

    void onError(DataError error, String message);
}
