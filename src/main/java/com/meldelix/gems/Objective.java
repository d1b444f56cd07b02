package com.meldelix.gems;

import com.google.gson.JsonObject;

/**
 * A quest objective. parse reads its settings from the config, parseExtra its progress, and toJson
 * writes that progress back in the form parseExtra reads. Subclasses add their own keys.
 */
public abstract class Objective {

    public void parse(JsonObject data) {
    }

    public void parseExtra(JsonObject data) {
    }

    public JsonObject toJson() {
        return new JsonObject();
    }
}
