/*
 * Carries a board name, user key and score. ScoreRequest reads these fields to build the POST, and
 * the JSON answer goes through LeaderboardCommand's shared parser to become an entry.
 */
package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;

/** Submits a score to a leaderboard; the server keeps the user's best and answers their entry. */
public class ScoreCommand extends ServerCommand<WFLeaderboardEntry> {
    final String board;
    final String userKey;
    final long score;

    public ScoreCommand(Context context, String board, String userKey, long score,
            RequestCallback<WFLeaderboardEntry> callback) {
        super(context, callback);
        this.board = board;
        this.userKey = userKey;
        this.score = score;
    }

    @Override
    protected BaseRequest createRequest() {
        // The request keeps this command as its owner and reads its fields when the body and URL
        // are asked for.
        return new ScoreRequest(this);
    }

    @Override
    protected WFLeaderboardEntry parseResponse(JsonObject json) {
        return LeaderboardCommand.parseEntry(json);
    }
}
