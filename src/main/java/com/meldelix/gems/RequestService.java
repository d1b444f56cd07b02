package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.Map;

/** Sends the app's reward requests to the game server through the {@link RemoteService}. */
public class RequestService {
  /** Claims a reward ({@link RewardEnergyCommand}): the params say which and for whom. */
  public void sendRequest(Context context, Map<String, String> params,
      RequestCallback<JsonObject> callback, CallbackThread callbackThread) {
    ServiceLocator.getRemoteService().execute(new RewardEnergyCommand(context, params, callback),
        callbackThread);
  }
}
