package com.meldelix.gems;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Gets the mediation rules, each position's tags in order, from the mediation URL. */
public class AdSdkStarter {
    private static Map<String, AdPosition> positions = new HashMap<>();

    static void start(Activity activity) {
        load();
    }

    /** Loads the rules; keeps the last ones when the server can't be had. */
    static synchronized Map<String, AdPosition> load() {
        try {
            String body = HttpHelper.get(NexageAdManager.getMediationUrl(), "", 7500, null);
            if (body != null) {
                JSONObject json = new JSONObject(body);
                Map<String, AdPosition> loaded = new HashMap<>();
                JSONArray list = json.getJSONArray("positions");
                for (int i = 0; i < list.length(); i++) {
                    AdPosition position = AdPosition.parseFromJson(list.getJSONObject(i));
                    loaded.put(position.name, position);
                }
                positions = loaded;
                ActivityConfigurator.reportUrl = json.optString("reportUrl", null);
            }
        } catch (Exception e) {
            NexageLog.warn("AdSdkStarter", "rules not loaded: " + e);
        }
        return positions;
    }

    public static AdPosition getPosition(String name) {
        return load().get(name);
    }

    /** A fresh attempt for each tag of the position, in rule order; empty for an unknown one. */
    static List<AdInfo> fetchTaskList(String name) {
        List<AdInfo> tasks = new ArrayList<>();
        AdPosition position = getPosition(name);
        if (position != null) {
            for (AdTag tag : position.adTags) {
                tasks.add(new AdInfo(tag));
            }
        }
        return tasks;
    }
}
