package com.meldelix.gems.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * STAND-IN server part: the leaderboards of {@link GameServer} and the remote config. Each board
 * keeps every player's best score of the week; the week ends on Monday 00:00 UTC, when the scores
 * reset. {@code POST leaderboards/<board>/scores} submits a score, {@code GET
 * leaderboards/<board>?global=true|false&friends=<ids>} answers the user and their friends, and on
 * a global fetch also the top 100. {@code GET config} answers {@link #config}.
 */
public class Leaderboards {
    /** The values the app's remote config reads; {@code global_leaderboard} is on. */
    public final JsonObject config = new JsonObject();
    /** Each board's best scores by user id. */
    private final Map<String, Map<Long, Long>> boards = new HashMap<String, Map<Long, Long>>();
    private long weekEnds;

    Leaderboards() {
        config.addProperty("global_leaderboard", true);
    }

    static void register(final GameServer server) {
        final Leaderboards leaderboards = server.leaderboards;
        server.handle("GET", "config", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) {
                return GameServer.json(leaderboards.config);
            }
        });
        server.handle("POST", "leaderboards/*/scores", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return leaderboards.submit(server.accounts, call);
            }
        });
        server.handle("GET", "leaderboards/*", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return leaderboards.fetch(server.accounts, call);
            }
        });
    }

    /** Sets a player's best score, as a finished round would (for a test's setup). */
    public void setScore(String board, long userId, long score) {
        scores(board).put(userId, score);
    }

    /**
     * Keeps the user's score when it beats their best of the week: 401 without a session, 403 when
     * {@code user_key} names another user, 400 for a missing or negative score.
     */
    GameServer.Reply submit(Accounts accounts, GameServer.Call call) throws Exception {
        Accounts.User user = call.requireUser();
        JsonObject body = call.json();
        if (body.has("user_key") && !String.valueOf(user.id).equals(body.get("user_key").getAsString())) {
            throw new GameServer.Fault(403, "not your score");
        }
        long score = body.has("score") ? body.get("score").getAsLong() : -1;
        if (score < 0) {
            throw new GameServer.Fault(400, "score is needed");
        }
        Map<Long, Long> scores = scores(call.segment(0));
        Long best = scores.get(user.id);
        if (best == null || score > best) {
            scores.put(user.id, score);
        }
        Set<Long> ids = Collections.singleton(user.id);
        return GameServer.json(answer(accounts, scores, ids).get(0));
    }

    /**
     * The user and the friends named in {@code friends} (known accounts only), plus the top 100 when
     * {@code global} is true, best score first. Each entry has its rank among all players ({@code
     * global_rank}) and among the entries answered ({@code social_rank}), both 0-based and -1
     * without a score.
     */
    GameServer.Reply fetch(Accounts accounts, GameServer.Call call) throws Exception {
        Accounts.User user = call.requireUser();
        Map<Long, Long> scores = scores(call.segment(0));
        Set<Long> ids = new LinkedHashSet<Long>();
        ids.add(user.id);
        String friends = call.query.get("friends");
        for (String id : friends == null || friends.isEmpty() ? new String[0] : friends.split(",")) {
            if (accounts.get(Long.parseLong(id.trim())) != null) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        if ("true".equals(call.query.get("global"))) {
            for (Map.Entry<Long, Long> score : scores.entrySet()) {
                if (score.getValue() > 0 && rank(scores.values(), score.getValue()) < 100) {
                    ids.add(score.getKey());
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("reset_date", weekEnds);
        body.add("entries", answer(accounts, scores, ids));
        return GameServer.json(body);
    }

    /** The board's scores of this week; a new week starts with none. */
    private Map<Long, Long> scores(String board) {
        long now = System.currentTimeMillis();
        if (now >= weekEnds) {
            boards.clear();
            Calendar monday = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            monday.setTimeInMillis(now);
            monday.set(Calendar.HOUR_OF_DAY, 0);
            monday.set(Calendar.MINUTE, 0);
            monday.set(Calendar.SECOND, 0);
            monday.set(Calendar.MILLISECOND, 0);
            do {
                monday.add(Calendar.DAY_OF_MONTH, 1);
            } while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
            weekEnds = monday.getTimeInMillis();
        }
        Map<Long, Long> scores = boards.get(board);
        if (scores == null) {
            scores = new HashMap<Long, Long>();
            boards.put(board, scores);
        }
        return scores;
    }

    private static JsonArray answer(Accounts accounts, final Map<Long, Long> scores, Set<Long> ids) {
        List<Long> order = new ArrayList<Long>(ids);
        Collections.sort(order, new Comparator<Long>() {
            @Override
            public int compare(Long a, Long b) {
                int byScore = Long.compare(score(scores, b), score(scores, a));
                return byScore != 0 ? byScore : Long.compare(a, b);
            }
        });
        List<Long> answered = new ArrayList<Long>();
        for (Long id : order) {
            answered.add(score(scores, id));
        }
        JsonArray entries = new JsonArray();
        for (Long id : order) {
            long score = score(scores, id);
            JsonObject entry = new JsonObject();
            entry.addProperty("user_id", id);
            entry.addProperty("name", accounts.get(id) == null ? null : accounts.get(id).name);
            entry.addProperty("score", score);
            entry.addProperty("global_rank", score > 0 ? rank(scores.values(), score) : -1);
            entry.addProperty("social_rank", score > 0 ? rank(answered, score) : -1);
            entries.add(entry);
        }
        return entries;
    }

    private static long score(Map<Long, Long> scores, long id) {
        Long score = scores.get(id);
        return score == null ? 0 : score;
    }

    /** How many of the scores beat this one: its 0-based rank, shared on a tie. */
    private static int rank(Iterable<Long> scores, long score) {
        int rank = 0;
        for (long other : scores) {
            if (other > score) {
                rank++;
            }
        }
        return rank;
    }
}
