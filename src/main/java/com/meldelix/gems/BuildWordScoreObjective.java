/*
 * Objective for the BuildWordScore type, built only through create, which returns null for any
 * other type; parse adds the min and max scores after the base fields.
 */
package com.meldelix.gems;

import com.google.gson.JsonObject;

public class BuildWordScoreObjective extends Objective {
    private int minScore;
    private int maxScore;

    public static BuildWordScoreObjective create(String type) {
        if ("BuildWordScore".equals(type)) {
            return new BuildWordScoreObjective();
        } else {
            return null;
        }
    }


    private BuildWordScoreObjective() {
    }


    @Override
    public void parse(JsonObject data) {
        super.parse(data);
        minScore = ConfigUtil.getInt(data, "min");
        maxScore = ConfigUtil.getInt(data, "max");
    }
}
