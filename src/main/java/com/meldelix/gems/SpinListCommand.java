package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

/** Loads the signed-in user's spin list: {@code GET spins}, the value of each coming spin. */
public class SpinListCommand extends ServerCommand<List<String>> {

    public SpinListCommand(Context context, RequestCallback<List<String>> callback) {
        super(context, callback);
    }

    @Override
    protected BaseRequest createRequest() {
        return new SpinListRequest(this);
    }

    @Override
    protected List<String> parseResponse(JsonArray array) {
        List<String> spins = new ArrayList<String>(array.size());
        for (int i = 0; i < array.size(); i++) {
            spins.add(array.get(i).getAsString());
        }
        return spins;
    }
}
