package com.meldelix.gems;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;

import java.util.HashMap;
import java.util.Map;

/** Writes the JSON bodies the game server takes and reads its JSON records into the data model. */
public class RequestFactory {
  public String buildRegistrationBody(String email, String username, String password, String token) {
    JsonObject body = new JsonObject();
    body.addProperty("email", email);
    body.addProperty("name", username);
    body.addProperty("password", password);
    body.addProperty("token", token);
    return body.toString();
  }

  /**
   * A user record: {@code id}, {@code login}, {@code name}, {@code email}, {@code request_key},
   * {@code facebook_id}, and for the signed-in user's own {@code coin}, {@code extended_data} and
   * {@code custom_data}.
   */
  public WFUserData parseUser(JsonObject json) {
    WFUser user = new WFUser(json.get("id").getAsLong(), string(json, "login"),
        string(json, "name"), string(json, "email"), string(json, "facebook_id"), null, null,
        null, null, null, map(json, "extended_data"), map(json, "custom_data"), null, null, null,
        json.has("coin") ? json.get("coin").getAsLong() : -1, null);
    user.setRequestKey(string(json, "request_key"));
    return new WFUserData(user);
  }

  /** A JSON object's entries as texts, or null when there is none. */
  static Map<String, String> map(JsonObject json, String key) {
    JsonElement value = json.get(key);
    if (value == null || !value.isJsonObject()) {
      return null;
    }
    Map<String, String> map = new HashMap<String, String>();
    for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
      map.put(entry.getKey(), entry.getValue().isJsonPrimitive()
          ? entry.getValue().getAsString() : entry.getValue().toString());
    }
    return map;
  }

  static String string(JsonObject json, String key) {
    JsonElement value = json.get(key);
    return value == null || value.isJsonNull() ? null : value.getAsString();
  }
}
