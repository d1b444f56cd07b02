// STAND-IN for the Facebook SDK 3: a Graph answer's object. Its properties are org.json values
// (String, Number, Boolean, JSONObject, JSONArray), as the answer's JSON holds them.
package com.facebook.model;

public interface GraphObject {
    Object getProperty(String propertyName);
}
