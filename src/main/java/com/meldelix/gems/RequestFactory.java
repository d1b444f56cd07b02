package com.meldelix.gems;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;

import java.lang.reflect.Type;
import java.util.Date;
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
     * A user record: {@code id}, {@code login}, {@code name}, {@code email}, {@code request_key},
     * {@code facebook_id}, and the signed-in user's {@code coin}, {@code custom_data} and {@code
     * extended_data} (objects of texts) when sent.
     */
    public WFUserData parseUser(JsonObject json) {
        Map<String, String> customData = json.has("custom_data")
                ? new Gson().<Map<String, String>>fromJson(json.get("custom_data"), TEXTS) : null;
        Map<String, String> extendedData = json.has("extended_data")
                ? new Gson().<Map<String, String>>fromJson(json.get("extended_data"), TEXTS) : null;
        WFUser user = new WFUser(json.get("id").getAsLong(), string(json, "login"),
                string(json, "name"), string(json, "email"), string(json, "facebook_id"), null, null,
                null, null, null, extendedData, customData, null, null, null,
                json.has("coin") ? json.get("coin").getAsLong() : -1, null);
        user.setRequestKey(string(json, "request_key"));
        return new WFUserData(user);
    }

    /**
     * A game as its player sees it: {@code id}, {@code created_by_user_id}, {@code opponent_id},
     * {@code opponent_name}, {@code your_turn}, {@code game_over}, {@code display_state}, {@code
     * creation_type}, {@code move_count}, {@code updated_at} (ms), {@code unread_chat_count}.
     */
    public WFGame parseGame(JsonObject json) {
        return new WFGame(json.get("id").getAsLong(), json.get("created_by_user_id").getAsLong(),
                json.get("opponent_id").getAsLong(), string(json, "opponent_name"),
                json.get("your_turn").getAsBoolean(), json.get("game_over").getAsBoolean(),
                WFGame.WFGameDisplayState.valueOf(string(json, "display_state")),
                WFGame.WFGameCreationType.valueOf(string(json, "creation_type")),
                json.get("move_count").getAsInt(), date(json, "updated_at"),
                json.get("unread_chat_count").getAsInt(), null);
    }

    /** A move as the server keeps it; its text is the round's data. */
    public WFMove parseMove(JsonObject json) {
        return new WFMove(json.get("id").getAsLong(), json.get("game_id").getAsLong(),
                json.get("user_id").getAsLong(), json.get("move_index").getAsInt(),
                json.get("x1").getAsInt(), json.get("y1").getAsInt(), json.get("x2").getAsLong(),
                json.get("y2").getAsInt(), json.get("promoted").getAsInt(), string(json, "text"), false,
                date(json, "created_at"));
    }

    public String buildMoveBody(int moveIndex, int x1, int y1, long x2, int y2, int promoted,
            String text, Map<String, String> extraParams) {
        JsonObject body = new JsonObject();
        body.addProperty("move_index", moveIndex);
        body.addProperty("x1", x1);
        body.addProperty("y1", y1);
        body.addProperty("x2", x2);
        body.addProperty("y2", y2);
        body.addProperty("promoted", promoted);
        body.addProperty("text", text);
        for (Map.Entry<String, String> param : extraParams.entrySet()) {
            body.addProperty(param.getKey(), param.getValue());
        }
        return body.toString();
    }

    /** A chat message; chat type 0 is a game's chat, whose game id is the recipient. */
    public String buildChatBody(String text, int chatType, long recipientId, long senderId) {
        JsonObject body = new JsonObject();
        body.addProperty("text", text);
        body.addProperty("chat_type", chatType);
        body.addProperty("recipient_id", recipientId);
        body.addProperty("sender_id", senderId);
        return body.toString();
    }

    public WFChatMessage parseChatMessage(JsonObject json) {
        return new WFChatMessage(json.get("sender_id").getAsLong(), string(json, "text"),
                date(json, "created_at"));
    }

    private static Date date(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : new Date(value.getAsLong());
    }

    static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
