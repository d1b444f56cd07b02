// STAND-IN for the Facebook SDK 3: the answer to one Graph call. The graph object is null when
// the call failed or its answer was no JSON object.
package com.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

public class Response {
    private final Request request;
    private final GraphObject graphObject;

    Response(Request request, final JSONObject json) {
        this.request = request;
        this.graphObject = json == null ? null : new GraphObject() {
            @Override
            public Object getProperty(String propertyName) {
                return json.opt(propertyName);
            }
        };
    }

    public Request getRequest() {
        return request;
    }

    public GraphObject getGraphObject() {
        return graphObject;
    }
}
