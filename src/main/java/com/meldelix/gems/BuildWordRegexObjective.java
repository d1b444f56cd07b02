/*
 * Objective for the BuildWordRegex type: create returns an instance only for that exact string and
 * null otherwise, and parse reads the regex setting after the base fields.
 */
package com.meldelix.gems;

import com.google.gson.JsonObject;

public class BuildWordRegexObjective extends Objective {
    private String regex;

    public static BuildWordRegexObjective create(String type) {
        if ("BuildWordRegex".equals(type)) {
            return new BuildWordRegexObjective();
        } else {
            return null;
        }
    }


    private BuildWordRegexObjective() {
    }


    @Override
    public void parse(JsonObject data) {
        super.parse(data);
        regex = ConfigUtil.getString(data, "regex");
    }
    
}
