/*
 * Gathers ad records in three lists, which ReportCollector fills, and writes them as one JSON
 * object with the arrays requests, displays and clicks, each kept in insertion order.
 */
package com.meldelix.gems;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One upload of ad records. */
class ReportBatch {
    final List<JSONObject> requests = new ArrayList<>();
    final List<JSONObject> displays = new ArrayList<>();
    final List<JSONObject> clicks = new ArrayList<>();

    /**
     * An empty list still writes its key, with an empty array.
     */
    String toJson() throws JSONException {
        return new JSONObject().put("requests", new JSONArray(requests))
                .put("displays", new JSONArray(displays)).put("clicks", new JSONArray(clicks)).toString();
    }
}
