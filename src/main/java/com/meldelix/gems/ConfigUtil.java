package com.meldelix.gems;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.List;

/**
 * Reads config values from Gson's tree. A key that is missing or null gives null, or the default.
 */
public final class ConfigUtil {

    private ConfigUtil() {
    }

    /** The JSON object in the text, or null when the text is not one. */
    public static JsonObject parse(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String getString(JsonObject data, String key) {
        JsonElement value = get(data, key);
        return value == null ? null : value.getAsString();
    }

    public static int getInt(JsonObject data, String key) {
        return getInt(data, key, 0);
    }

    public static int getInt(JsonObject data, String key, int defaultValue) {
        JsonElement value = get(data, key);
        return value == null ? defaultValue : value.getAsInt();
    }

    public static JsonObject getJsonObject(JsonObject data, String key) {
        JsonElement value = get(data, key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    /** The array under the key, or null when there is none. */
    public static ConfigList getList(JsonObject data, String key) {
        JsonElement value = get(data, key);
        return value != null && value.isJsonArray() ? new ConfigList(value.getAsJsonArray()) : null;
    }

    public static ConfigList getConfigList(JsonObject data, String key) {
        return getList(data, key);
    }

    private static JsonElement get(JsonObject data, String key) {
        JsonElement value = data.get(key);
        return value == null || value.isJsonNull() ? null : value;
    }

    /** A JSON array as a list of plain values (strings, numbers, ...), or null for anything else. */
    public static List toList(Object json) {
        return json instanceof JsonArray ? new Gson().fromJson((JsonArray) json, List.class) : null;
    }

    public static String toJson(List list) {
        return new Gson().toJson(list);
    }
}
