package com.meldelix.gems;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Helpers for building request URLs. */
public final class HttpUtils {
    private HttpUtils() {
    }

    /** The map's entries as query pairs, sorted by name so that a URL is always written the same. */
    public static List<NameValuePair> toNameValuePairs(Map<String, String> params) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return pairs;
    }
}
