package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUserData;

/** Loads a user's record from the server: {@code GET users/<id>}, with coins and extended data. */
public class UserDataCommand extends ServerCommand<WFUserData> {
  final long targetUserId;

  public UserDataCommand(Context context, long userId, RequestCallback<WFUserData> callback) {
    super(context, callback);
    this.targetUserId = userId;
  }

  @Override
  protected BaseRequest createRequest() {
    return new UserDataRequest(this);
  }

  @Override
  protected WFUserData parseResponse(JsonObject object) {
    return ServiceLocator.getRequestFactory().parseUser(object);
  }
}
