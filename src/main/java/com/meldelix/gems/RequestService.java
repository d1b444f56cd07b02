package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Sends the app's reward requests to the game server, and loads the game board's items, through
 * the {@link RemoteService}.
 */
public class RequestService {
    /** Claims a reward ({@link RewardEnergyCommand}): the params say which and for whom. */
    public void sendRequest(Context context, Map<String, String> params,
            RequestCallback<JsonObject> callback, CallbackThread callbackThread) {
        ServiceLocator.getRemoteService().execute(new RewardEnergyCommand(context, params, callback),
                callbackThread);
    }

    /**
     * Loads the game board's items from the server's catalogue: the power-ups ({@code POWERUP_<NAME>},
     * their cost in coins) and the slot machine's rewards ({@code SPIN_REWARD_<TYPE>}, the coins won).
     */
    public void requestBlitzData(final CompletionCallback<List<ItemData>> callback) {
        ServiceLocator.getRemoteService().execute(new StoreItemsCommand(AppHolder.getInstance(),
                new RequestCallback<List<ItemData>>() {
                    @Override
                    public void onSuccess(int requestId, List<ItemData> items) {
                        callback.onComplete(items);
                    }

                    @Override
                    public void onError(int requestId, ErrorCode errorCode, String errorMessage) {
                        callback.onError(DataError.ServerError, errorMessage);
                    }
                }), CallbackThread.BackgroundThread);
    }
}
