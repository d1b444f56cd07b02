package com.meldelix.gems;

/** Receives a server command's outcome on the thread its CallbackThread names. */
public abstract class RequestCallback<T> {
    public abstract void onSuccess(int requestId, T result);

    public abstract void onError(int requestId, ErrorCode errorCode, String errorMessage);

    /**
     * The server's Client-Version facts, before onSuccess: the newest client's major and minor
     * version, whether to use a secure session, and the client flag.
     */
    public void onProgress(int requestId, int majorVersion, int minorVersion, boolean secureSession,
            boolean clientFlag, T result) {
    }
}
