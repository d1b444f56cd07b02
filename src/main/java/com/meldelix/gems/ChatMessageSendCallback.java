/*
 * Remote callback for sending chat messages. On success the result goes to the wrapped callback
 * when there is one, and progress updates are ignored. An InvalidMessage error is reported as
 * DataError.InvalidChatMessage with the invalid-message string. Every other error code falls back
 * to RemoteServiceCallback's own handling.
 */
package com.meldelix.gems;

import android.content.Context;

import com.meldelix.gems.googleplay.R;

class ChatMessageSendCallback extends RemoteServiceCallback<Object, Object> {
    final SpinManager manager;

    ChatMessageSendCallback(SpinManager manager, Context context, CompletionCallback callback) {
        super(context, callback);
        this.manager = manager;
    }
    
    @Override
    public void onSuccess(int actionId, Object result) {
        if (callback != null) {
            callback.onComplete(result);
        }
    }

    @Override
    public void onUpdate(int pActionId, Object pData) {
    }

    @Override
    public void onServiceError(int pActionId, ErrorCode pErrorCode, String pErrorMessage) {
        switch (pErrorCode) {
            case InvalidMessage:
                reportError(DataError.InvalidChatMessage, R.string.error_message_chat_send_message_invalid);
                break;
            default:
                super.onServiceError(pActionId, pErrorCode, pErrorMessage);
                break;
        }
    }
}
