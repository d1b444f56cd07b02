package com.meldelix.gems.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN server part: the games of {@link GameServer}, their moves, chat and nudges. A match is
 * three rounds in which each player moves once, the creator first (moves 0 to 5); then one move
 * ends it: x1 = 100 with the winner's id in x2, or 96 for a draw. A resign (x1 = 99) ends it at
 * any time. Each game is sent from the asking player's side (whose turn, who won). A round's move
 * takes the coins its power-ups cost (its text's {@code coins_spent}) from the player.
 *
 * <p>Endpoints: {@code GET games}, {@code POST games} (opponent_id, creation_type), {@code GET
 * games/<id>} (the game with its unread count, its moves and chat; then marks the chat read),
 * {@code POST games/<id>/moves}, {@code POST games/<id>/resign} (the game and the resign move it
 * made), {@code POST games/<id>/nudge}, {@code POST games/<id>/invite},
 * {@code POST chat_messages} (chat_type 0: a game's chat, the game id as recipient_id). 403 for a
 * game of others, 404 for an unknown one, 412 for a move or message the game's rules refuse.
 */
public class Games {
    /** The round moves of a match: three rounds, two players. */
    public static final int ROUND_MOVES = 6;
    /** The most games in progress a player may have. */
    static final int MAX_ACTIVE = 20;

    /** One game. */
    public static class Game {
        public final long id;
        public final Accounts.User creator;
        public Accounts.User opponent;
        public final String creationType;
        public final List<JsonObject> moves = new ArrayList<JsonObject>();
        public final List<JsonObject> chat = new ArrayList<JsonObject>();
        /** How many chat messages each player has read. */
        final Map<Long, Integer> read = new HashMap<Long, Integer>();
        /** How often each player was nudged. */
        public final Map<Long, Integer> nudges = new HashMap<Long, Integer>();
        /** The ids of the starts that invited the opponent, each once. */
        public final Set<String> invites = new LinkedHashSet<String>();
        long updatedAt;

        Game(long id, Accounts.User creator, Accounts.User opponent, String creationType) {
            this.id = id;
            this.creator = creator;
            this.opponent = opponent;
            this.creationType = creationType;
        }

        public boolean isOver() {
            return !moves.isEmpty() && last().get("x1").getAsInt() != 0;
        }

        /** Whose turn it is; null once the game is over or its rounds are all played. */
        public Accounts.User turn() {
            return isOver() || opponent == null || moves.size() >= ROUND_MOVES ? null
                    : moves.size() % 2 == 0 ? creator : opponent;
        }

        boolean isPlayer(Accounts.User user) {
            return user == creator || user == opponent;
        }

        Accounts.User other(Accounts.User user) {
            return user == creator ? opponent : creator;
        }

        private JsonObject last() {
            return moves.get(moves.size() - 1);
        }

        /** The game as the player sees it. */
        JsonObject toJson(Accounts.User user) {
            Accounts.User other = other(user);
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("created_by_user_id", creator.id);
            json.addProperty("opponent_id", other == null ? 0 : other.id);
            json.addProperty("opponent_name", other == null ? null : other.name);
            json.addProperty("your_turn", turn() == user);
            json.addProperty("game_over", isOver());
            json.addProperty("display_state", displayState(user));
            json.addProperty("creation_type", creationType);
            json.addProperty("move_count", moves.size());
            if (updatedAt > 0) {
                json.addProperty("updated_at", updatedAt);
            }
            int unread = 0;
            for (int i = read.containsKey(user.id) ? read.get(user.id) : 0; i < chat.size(); i++) {
                unread += chat.get(i).get("sender_id").getAsLong() == user.id ? 0 : 1;
            }
            json.addProperty("unread_chat_count", unread);
            return json;
        }

        private String displayState(Accounts.User user) {
            if (!isOver() && opponent == null) {
                return "MOVE_SEARCHING";
            }
            if (!isOver()) {
                return turn() == user ? "MOVE_USER" : "MOVE_OPPONENT";
            }
            JsonObject end = last();
            switch (end.get("x1").getAsInt()) {
                case 99:
                    return end.get("user_id").getAsLong() == user.id ? "RESIGNED_USER" : "RESIGNED_OPPONENT";
                case 100:
                    return end.get("x2").getAsLong() == user.id ? "WON_USER" : "WON_OPPONENT";
                default:
                    return "DRAW";
            }
        }
    }

    private final GameServer server;
    private final Map<Long, Game> games = new LinkedHashMap<Long, Game>();
    private long nextId = 1;

    Games(GameServer server) {
        this.server = server;
    }

    static void register(GameServer server) {
        final Games games = server.games;
        server.handle("GET", "games", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                Accounts.User user = call.requireUser();
                JsonArray list = new JsonArray();
                for (Game game : games.games.values()) {
                    if (game.isPlayer(user)) {
                        list.add(game.toJson(user));
                    }
                }
                return GameServer.json(wrap("games", list));
            }
        });
        server.handle("POST", "games", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return games.create(call);
            }
        });
        server.handle("POST", "games/random", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return games.random(call);
            }
        });
        server.handle("POST", "games/*/resign", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                Accounts.User user = call.requireUser();
                Game game = games.game(call.segment(0), user);
                JsonObject reply = new JsonObject();
                if (!game.isOver() && game.opponent != null) {
                    reply.add("move", addMove(game, user, 99, 0, new JsonObject()));
                }
                reply.add("game", game.toJson(user));
                return GameServer.json(reply);
            }
        });
        server.handle("GET", "users/search", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                Accounts.User user = call.requireUser();
                String name = String.valueOf(call.query.get("name")).toLowerCase(java.util.Locale.US);
                JsonArray found = new JsonArray();
                for (Accounts.User other : games.server.accounts.all()) {
                    if (other != user && other.name.toLowerCase(java.util.Locale.US).contains(name)) {
                        JsonObject json = new JsonObject();
                        json.addProperty("id", other.id);
                        json.addProperty("login", other.name);
                        json.addProperty("name", other.name);
                        found.add(json);
                    }
                }
                return GameServer.json(wrap("users", found));
            }
        });
        server.handle("GET", "games/*", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return games.show(call);
            }
        });
        server.handle("POST", "games/*/moves", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return games.move(call);
            }
        });
        server.handle("POST", "games/*/nudge", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return games.nudge(call);
            }
        });
        server.handle("POST", "games/*/invite", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return games.invite(call);
            }
        });
        server.handle("POST", "chat_messages", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return games.chat(call);
            }
        });
    }

    public Game get(long id) {
        return games.get(id);
    }

    /** Starts a game of the creator against the opponent (null: none yet). */
    public Game create(Accounts.User creator, Accounts.User opponent, String creationType) {
        Game game = new Game(nextId++, creator, opponent, creationType);
        games.put(game.id, game);
        return game;
    }

    /**
     * {@code POST games}: a game against {@code opponent_id}; 404 for an unknown user, 412 when the
     * user has {@link #MAX_ACTIVE} games in progress.
     */
    GameServer.Reply create(GameServer.Call call) throws Exception {
        Accounts.User user = call.requireUser();
        JsonObject body = call.json();
        Accounts.User opponent = body.has("email") ? server.accounts.byEmail(body.get("email").getAsString())
                : server.accounts.get(body.has("opponent_id") ? body.get("opponent_id").getAsLong() : 0);
        if (opponent == null || opponent == user) {
            throw new GameServer.Fault(404, "no such opponent");
        }
        int active = 0;
        for (Game game : games.values()) {
            active += game.isPlayer(user) && !game.isOver() ? 1 : 0;
        }
        if (active >= MAX_ACTIVE) {
            throw new GameServer.Fault(412, "You have too many games in progress.");
        }
        String type = body.has("creation_type") ? body.get("creation_type").getAsString() : "UserName";
        return GameServer.json(wrap("game", create(user, opponent, type).toJson(user)));
    }

    /**
     * {@code POST games/random}: joins the game of a player waiting for a random opponent (who then
     * moves first), or leaves the user's own game waiting for one.
     */
    GameServer.Reply random(GameServer.Call call) throws Exception {
        Accounts.User user = call.requireUser();
        Game mine = null;
        for (Game game : games.values()) {
            if (game.opponent == null && !game.isOver() && (mine == null || game.creator != user)) {
                mine = game;
            }
        }
        if (mine != null && mine.creator != user) {
            mine.opponent = user;
        } else if (mine == null) {
            mine = create(user, null, "Random");
        }
        return GameServer.json(wrap("game", mine.toJson(user)));
    }

    GameServer.Reply show(GameServer.Call call) throws Exception {
        Accounts.User user = call.requireUser();
        Game game = game(call.segment(0), user);
        JsonObject json = wrap("game", game.toJson(user));
        game.read.put(user.id, game.chat.size());
        json.add("moves", array(game.moves));
        json.add("chat_messages", array(game.chat));
        return GameServer.json(json);
    }

    /** {@code POST games/<id>/moves}: 412 unless the move is the game's next one by the rules. */
    GameServer.Reply move(GameServer.Call call) throws Exception {
        Accounts.User user = call.requireUser();
        Game game = game(call.segment(0), user);
        JsonObject body = call.json();
        int type = integer(body, "x1");
        long x2 = body.has("x2") ? body.get("x2").getAsLong() : 0;
        boolean allowed;
        switch (type) {
            case 0:
                allowed = game.turn() == user;
                break;
            case 96:
                allowed = !game.isOver() && game.moves.size() == ROUND_MOVES;
                break;
            case 99:
                allowed = !game.isOver() && game.opponent != null;
                break;
            case 100:
                allowed = !game.isOver() && game.moves.size() == ROUND_MOVES
                        && (x2 == game.creator.id || x2 == game.opponent.id);
                break;
            default:
                allowed = false;
        }
        if (!allowed || integer(body, "move_index") != game.moves.size()) {
            throw new GameServer.Fault(412, "move not allowed now");
        }
        JsonElement text = body.get("text");
        if (type == 0 && text != null && !text.isJsonNull()) {
            JsonObject round = JsonParser.parseString(text.getAsString()).getAsJsonObject();
            user.coin -= round.has("coins_spent") ? round.get("coins_spent").getAsLong() : 0;
        }
        return GameServer.json(wrap("move", addMove(game, user, type, x2, body)));
    }

    /** Adds the game's next move, made now by the user with the body's other values, and answers it. */
    private static JsonObject addMove(Game game, Accounts.User user, int type, long x2, JsonObject body) {
        JsonObject move = new JsonObject();
        move.addProperty("id", game.id * 100 + game.moves.size() + 1);
        move.addProperty("game_id", game.id);
        move.addProperty("user_id", user.id);
        move.addProperty("move_index", game.moves.size());
        move.addProperty("x1", type);
        move.addProperty("y1", integer(body, "y1"));
        move.addProperty("x2", x2);
        move.addProperty("y2", integer(body, "y2"));
        move.addProperty("promoted", integer(body, "promoted"));
        if (body.has("text")) {
            move.add("text", body.get("text"));
        }
        game.updatedAt = System.currentTimeMillis();
        move.addProperty("created_at", game.updatedAt);
        game.moves.add(move);
        return move;
    }

    /** {@code POST games/<id>/nudge}: reminds the opponent; 412 unless it is the opponent's turn. */
    GameServer.Reply nudge(GameServer.Call call) throws Exception {
        Accounts.User user = call.requireUser();
        Game game = game(call.segment(0), user);
        Accounts.User other = game.other(user);
        if (other == null || game.turn() != other) {
            throw new GameServer.Fault(412, "not the opponent's turn");
        }
        Integer count = game.nudges.get(other.id);
        game.nudges.put(other.id, count == null ? 1 : count + 1);
        return GameServer.empty();
    }

    /** {@code POST games/<id>/invite}: invites the opponent; 412 while there is none. */
    GameServer.Reply invite(GameServer.Call call) throws Exception {
        Accounts.User user = call.requireUser();
        Game game = game(call.segment(0), user);
        if (game.other(user) == null) {
            throw new GameServer.Fault(412, "no opponent to invite");
        }
        JsonObject body = call.json();
        game.invites.add(String.valueOf(body.get("request_id")));
        return GameServer.json(wrap("game", game.toJson(user)));
    }

    /** {@code POST chat_messages}: a message to a game's chat; 412 for an empty one. */
    GameServer.Reply chat(GameServer.Call call) throws Exception {
        Accounts.User user = call.requireUser();
        JsonObject body = call.json();
        Game game = game(String.valueOf(body.has("recipient_id") ? body.get("recipient_id").getAsLong() : 0), user);
        String text = Accounts.text(body, "text");
        if (text.isEmpty() || integer(body, "chat_type") != 0) {
            throw new GameServer.Fault(412, "empty message");
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", game.id * 1000 + game.chat.size() + 1);
        message.addProperty("game_id", game.id);
        message.addProperty("sender_id", user.id);
        message.addProperty("chat_type", 0);
        message.addProperty("text", text);
        message.addProperty("created_at", System.currentTimeMillis());
        game.chat.add(message);
        game.read.put(user.id, game.chat.size());
        return GameServer.json(message);
    }

    private Game game(String id, Accounts.User user) throws GameServer.Fault {
        Game game = games.get(Long.parseLong(id));
        if (game == null) {
            throw new GameServer.Fault(404, "no such game");
        }
        if (!game.isPlayer(user)) {
            throw new GameServer.Fault(403, "not a player of this game");
        }
        return game;
    }

    private static int integer(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsInt() : 0;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject json = new JsonObject();
        json.add(key, value);
        return json;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }
}
