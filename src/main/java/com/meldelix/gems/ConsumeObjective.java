/*
 * Objective for the Consume type: create returns an instance only for that exact string and null
 * otherwise, and parse reads the resource and method names after the base fields.
 */
package com.meldelix.gems;

import com.google.gson.JsonObject;

public class ConsumeObjective extends Objective {
    private String resource;
    private String method;

    public static ConsumeObjective create(String type) {
        if ("Consume".equals(type)) {
            return new ConsumeObjective();
        } else {
            return null;
        }
    }


    private ConsumeObjective() {
    }



    @Override
    public void parse(JsonObject data) {
        super.parse(data);
        resource = ConfigUtil.getString(data, "resource");
        method = ConfigUtil.getString(data, "method");
    }
}
