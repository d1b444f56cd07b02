package com.meldelix.gems;

import org.json.JSONException;
import org.json.JSONObject;

/** One mediation tag of a position's rules: the network to ask, its placement and, for a served
 *  ad, the ad server URL. */
public class AdTag {
    /** A network's placement (or app) id; Chartboost also needs the app signature. */
    public static class Placement {
        public String id;
        public String signature;

        @Override
        public String toString() {
            return id;
        }
    }

    public String tagId;
    public String name;
    public String network;
    public String url;
    public Placement placement;
    /** True when a network SDK in the app serves the tag, false for an ad from an ad server. */
    public boolean sdkNetwork;
    public boolean suppressListener;

    static AdTag fromJson(JSONObject json) throws JSONException {
        AdTag tag = new AdTag();
        tag.tagId = json.getString("id");
        tag.network = json.getString("network");
        tag.name = json.optString("name", tag.network);
        tag.url = json.optString("url", null);
        tag.sdkNetwork = json.optBoolean("sdk", false);
        tag.suppressListener = json.optBoolean("suppressListener", false);
        tag.placement = new Placement();
        tag.placement.id = json.optString("placement", null);
        tag.placement.signature = json.optString("signature", null);
        return tag;
    }
}
