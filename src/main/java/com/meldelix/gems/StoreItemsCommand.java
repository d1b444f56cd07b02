/*
 * createRequest describes a bodiless GET of store_items that expects a JSON array. parseResponse
 * maps each element of that array onto an ItemData object through Gson.
 */
package com.meldelix.gems;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.util.Arrays;
import java.util.List;

/**
 * Fetches the game server's catalogue, as the signed-in user sees it (what they own is marked):
 * {@code GET store_items}, answered with an array of items.
 */
public class StoreItemsCommand extends ServerCommand<List<ItemData>> {
    public StoreItemsCommand(Context context, RequestCallback<List<ItemData>> callback) {
        super(context, callback);
    }

    @Override
    protected BaseRequest createRequest() {
        // A new anonymous request is built on each call, and as an inner class it calls the
        // command's own buildUrl directly.
        return new BaseRequest(this) {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String getUrl() {
                String serverUrl = Analytics.getConfig().getString("ServerUrl", "http://localhost");
                return buildUrl(serverUrl, "store_items", null);
            }

            @Override
            public DataType getRequestType() {
                return DataType.None;
            }

            @Override
            public String getBody() {
                return null;
            }

            @Override
            public DataType getResponseType() {
                return DataType.JSONArray;
            }
        };
    }

    @Override
    protected List<ItemData> parseResponse(JsonArray items) {
        // The naming policy maps underscored JSON keys onto camel-case fields, e.g. a key
        // owned_count fills a field ownedCount. Arrays.asList returns a fixed-size list backed by
        // the array, so callers can replace elements but not add or remove any.
        return Arrays.asList(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(items, ItemData[].class));
    }
}
