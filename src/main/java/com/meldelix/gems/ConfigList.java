/*
 * Wraps a Gson array without copying it, so adding through this list changes the array that
 * getArray returns and any JSON tree that holds it.
 */
package com.meldelix.gems;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * A list of config values, kept in a Gson array.
 */
public class ConfigList {
    private final JsonArray array;

    public ConfigList() {
        this(new JsonArray());
    }

    ConfigList(JsonArray array) {
        this.array = array;
    }

    public int size() {
        return array.size();
    }

    public JsonElement get(int index) {
        return array.get(index);
    }

    public void add(JsonElement value) {
        array.add(value);
    }

    public JsonArray getArray() {
        return array;
    }
}
