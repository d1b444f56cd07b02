/*
 * Objective for the Configure type: create yields an instance only for that exact string, else
 * null, and parse reads the setting value after the base fields.
 */
package com.meldelix.gems;

import com.google.gson.JsonObject;

public class ConfigureObjective extends Objective {
    private String setting;

    public static ConfigureObjective create(String type) {
        if ("Configure".equals(type)) {
            return new ConfigureObjective();
        } else {
            return null;
        }
    }


    private ConfigureObjective() {
    }


    @Override
    public void parse(JsonObject data) {
        super.parse(data);
        setting = ConfigUtil.getString(data, "setting");
    }
}
