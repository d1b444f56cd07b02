package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonObject;

/** Loads the app's remote config: {@code GET config}, a JSON object of values. */
public class ConfigCommand extends ServerCommand<JsonObject> {
  public ConfigCommand(Context context, RequestCallback<JsonObject> callback) {
    super(context, callback);
  }

  @Override
  protected BaseRequest createRequest() {
    return new BaseRequest(this) {
      @Override
      public String getMethod() {
        return "GET";
      }

      @Override
      public String getUrl() {
        return buildUrl(Analytics.getConfig().getString("ServerUrl", "http://localhost"), "config",
            null);
      }

      @Override
      public DataType getRequestType() {
        return DataType.None;
      }

      @Override
      public String getBody() {
        return null;
      }

      @Override
      public DataType getResponseType() {
        return DataType.JSON;
      }
    };
  }

  @Override
  protected JsonObject parseResponse(JsonObject json) {
    return json;
  }
}
