/*
 * Server command for one leaderboard. It holds the board name, the global flag and the friend ids,
 * which LeaderboardRequest turns into a GET URL. parseResponse turns the JSON answer into a
 * WFLeaderboardResult, keeping the entries in the order the server sends them and carrying the
 * global flag through.
 */
package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Loads a leaderboard: the user and the friends given, and on a global fetch the top 100, best
 * score first, with the date the board resets.
 */
public class LeaderboardCommand extends ServerCommand<WFLeaderboardResult> {
    final String board;
    final boolean global;
    final Collection<Long> friendIds;

    public LeaderboardCommand(Context context, String board, boolean global,
            Collection<Long> friendIds, RequestCallback<WFLeaderboardResult> callback) {
        super(context, callback);
        this.board = board;
        this.global = global;
        this.friendIds = friendIds;
    }

    @Override
    protected BaseRequest createRequest() {
        return new LeaderboardRequest(this);
    }

    @Override
    protected WFLeaderboardResult parseResponse(JsonObject json) {
        List<WFLeaderboardEntry> entries = new ArrayList<WFLeaderboardEntry>();
        for (JsonElement entry : json.getAsJsonArray("entries")) {
            entries.add(parseEntry(entry.getAsJsonObject()));
        }
        // reset_date is read as milliseconds since the epoch, the unit that Date(long) takes.
        return new WFLeaderboardResult(entries, 0, null, new Date(json.get("reset_date").getAsLong()),
                global);
    }

    static WFLeaderboardEntry parseEntry(JsonObject json) {
        // An absent or JSON-null name gives a null name. user_id, score, global_rank and
        // social_rank are required: get returns null for a missing key, and calling a getter on it
        // throws.
        JsonElement name = json.get("name");
        return new WFLeaderboardEntry(json.get("user_id").getAsLong(),
                name == null || name.isJsonNull() ? null : name.getAsString(), json.get("score").getAsLong(),
                json.get("global_rank").getAsInt(), json.get("social_rank").getAsInt());
    }
}
