package com.meldelix.gems;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;

import java.lang.reflect.Type;
import java.util.Map;

/** Writes the JSON bodies the game server takes and reads its JSON records into the data model. */
public class RequestFactory {
  private static final Type TEXTS = new TypeToken<Map<String, String>>() { }.getType();

  public String buildRegistrationBody(String email, String username, String password, String token) {
    JsonObject body = new JsonObject();
    body.addProperty("email", email);
    body.addProperty("name", username);
    body.addProperty("password", password);
    body.addProperty("token", token);
    return body.toString();
  }

  /**
   * A user record: {@code id}, {@code login}, {@code name}, {@code email}, {@code request_key}, and
   * the signed-in user's {@code coin} and {@code custom_data} (an object of texts) when sent.
   */
  public WFUserData parseUser(JsonObject json) {
    Map<String, String> customData = json.has("custom_data")
        ? new Gson().<Map<String, String>>fromJson(json.get("custom_data"), TEXTS) : null;
    WFUser user = new WFUser(json.get("id").getAsLong(), string(json, "login"),
        string(json, "name"), string(json, "email"), null, null, null, null, null, null, null,
        customData, null, null, null, json.has("coin") ? json.get("coin").getAsLong() : -1, null);
    user.setRequestKey(string(json, "request_key"));
    return new WFUserData(user);
  }

  static String string(JsonObject json, String key) {
    JsonElement value = json.get(key);
    return value == null || value.isJsonNull() ? null : value.getAsString();
  }
}
