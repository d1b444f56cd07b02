package com.meldelix.gems.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN server part: the games of {@link GameServer} and the player search. {@code GET games}
 * lists the signed-in user's games, the latest change first; {@code POST games} starts one with a
 * player given by id or email (404 when there is none, 412 when the user has too many games in
 * progress); {@code POST games/random} pairs the user with a player waiting for a random game (the
 * user moves first) or leaves the user's game waiting; {@code POST games/<id>/resign} ends a game,
 * the opponent winning; {@code GET games/<id>} is one game; {@code GET users/search?name=} finds
 * players by name. Each game is sent from the asking player's side.
 */
public class Games {
  /** The most games in progress a player may have. */
  static final int MAX_ACTIVE = 20;

  /** One game: the creator moves first; the opponent is 0 while a random game waits. */
  public static class Game {
    public final long id;
    public long creator;
    public long opponent;
    public final String creationType;
    /** The moves as sent, in order. */
    public final List<JsonObject> moves = new ArrayList<JsonObject>();
    /** Whose move it is; 0 when no one's. */
    public long turn;
    public boolean over;
    /** The winner once over; 0 for a draw. */
    public long winner;
    public final long createdAt;
    /** When the last move (or the end) was made; 0 while no one has moved. */
    public long updatedAt;
    /** Each player's unread chat messages. */
    public final Map<Long, Integer> unread = new LinkedHashMap<Long, Integer>();

    Game(long id, long creator, long opponent, String creationType) {
      this.id = id;
      this.creator = creator;
      this.opponent = opponent;
      this.creationType = creationType;
      this.turn = opponent == 0 ? 0 : creator;
      this.createdAt = System.currentTimeMillis();
    }

    public boolean hasPlayer(long userId) {
      return userId != 0 && (creator == userId || opponent == userId);
    }

    public long otherPlayer(long userId) {
      return creator == userId ? opponent : creator;
    }
  }

  private final Map<Long, Game> games = new LinkedHashMap<Long, Game>();
  private long nextId = 5000;

  static void register(GameServer server) {
    final Games games = server.games;
    final Accounts accounts = server.accounts;
    server.handle("GET", "games", new GameServer.Handler() {
      @Override
      public GameServer.Reply handle(GameServer.Call call) throws Exception {
        return games.list(call, accounts);
      }
    });
    server.handle("POST", "games", new GameServer.Handler() {
      @Override
      public GameServer.Reply handle(GameServer.Call call) throws Exception {
        return games.create(call, accounts);
      }
    });
    server.handle("POST", "games/random", new GameServer.Handler() {
      @Override
      public GameServer.Reply handle(GameServer.Call call) throws Exception {
        return games.random(call, accounts);
      }
    });
    server.handle("POST", "games/*/resign", new GameServer.Handler() {
      @Override
      public GameServer.Reply handle(GameServer.Call call) throws Exception {
        Accounts.User user = call.requireUser();
        Game game = games.get(call, user);
        if (!game.over) {
          game.over = true;
          game.winner = game.otherPlayer(user.id);
          game.turn = 0;
          game.updatedAt = System.currentTimeMillis();
        }
        return GameServer.json(games.toJson(game, user.id, accounts));
      }
    });
    server.handle("GET", "games/*", new GameServer.Handler() {
      @Override
      public GameServer.Reply handle(GameServer.Call call) throws Exception {
        Accounts.User user = call.requireUser();
        return GameServer.json(games.toJson(games.get(call, user), user.id, accounts));
      }
    });
    server.handle("GET", "users/search", new GameServer.Handler() {
      @Override
      public GameServer.Reply handle(GameServer.Call call) throws Exception {
        Accounts.User user = call.requireUser();
        String name = String.valueOf(call.query.get("name")).toLowerCase(Locale.US);
        JsonArray found = new JsonArray();
        for (Accounts.User other : accounts.all()) {
          if (other.id != user.id && other.mergedInto == null
              && (other.name.toLowerCase(Locale.US).contains(name)
              || other.email.toLowerCase(Locale.US).contains(name))) {
            JsonObject json = new JsonObject();
            json.addProperty("id", other.id);
            json.addProperty("login", other.name);
            json.addProperty("name", other.name);
            found.add(json);
          }
        }
        JsonObject reply = new JsonObject();
        reply.add("users", found);
        return GameServer.json(reply);
      }
    });
  }

  /** A game of the signed-in user by the path's id; 404 for another's or an unknown one. */
  public Game get(GameServer.Call call, Accounts.User user) throws GameServer.Fault {
    Game game = games.get(Long.parseLong(call.segment(0)));
    if (game == null || !game.hasPlayer(user.id)) {
      throw new GameServer.Fault(404, "no such game");
    }
    return game;
  }

  GameServer.Reply list(GameServer.Call call, Accounts accounts) throws GameServer.Fault {
    final Accounts.User user = call.requireUser();
    List<Game> mine = new ArrayList<Game>();
    for (Game game : games.values()) {
      if (game.hasPlayer(user.id)) {
        mine.add(game);
      }
    }
    Collections.sort(mine, new Comparator<Game>() {
      @Override
      public int compare(Game a, Game b) {
        return Long.compare(Math.max(b.updatedAt, b.createdAt), Math.max(a.updatedAt, a.createdAt));
      }
    });
    JsonArray list = new JsonArray();
    for (Game game : mine) {
      list.add(toJson(game, user.id, accounts));
    }
    JsonObject reply = new JsonObject();
    reply.add("games", list);
    return GameServer.json(reply);
  }

  GameServer.Reply create(GameServer.Call call, Accounts accounts) throws GameServer.Fault {
    Accounts.User user = call.requireUser();
    JsonObject body = call.json();
    Accounts.User opponent = body.has("email") ? accounts.byEmail(body.get("email").getAsString())
        : body.has("opponent_id") ? accounts.get(body.get("opponent_id").getAsLong()) : null;
    if (opponent == null || opponent.id == user.id) {
      throw new GameServer.Fault(404, "no such player");
    }
    checkActive(user);
    String type = body.has("creation_type") ? body.get("creation_type").getAsString() : "UserName";
    Game game = new Game(nextId++, user.id, opponent.id, type);
    games.put(game.id, game);
    return GameServer.json(toJson(game, user.id, accounts));
  }

  GameServer.Reply random(GameServer.Call call, Accounts accounts) throws GameServer.Fault {
    Accounts.User user = call.requireUser();
    Game mine = null;
    Game other = null;
    for (Game game : games.values()) {
      if (game.opponent == 0 && !game.over) {
        if (game.creator == user.id) {
          mine = game;
        } else if (other == null) {
          other = game;
        }
      }
    }
    if (other != null) {
      other.opponent = other.creator;
      other.creator = user.id;
      other.turn = user.id;
      mine = other;
    } else if (mine == null) {
      checkActive(user);
      mine = new Game(nextId++, user.id, 0, "Random");
      games.put(mine.id, mine);
    }
    return GameServer.json(toJson(mine, user.id, accounts));
  }

  private void checkActive(Accounts.User user) throws GameServer.Fault {
    int active = 0;
    for (Game game : games.values()) {
      active += game.hasPlayer(user.id) && !game.over ? 1 : 0;
    }
    if (active >= MAX_ACTIVE) {
      throw new GameServer.Fault(412, "too many games in progress");
    }
  }

  /** The game from the viewer's side. */
  public JsonObject toJson(Game game, long viewer, Accounts accounts) {
    long opponent = game.otherPlayer(viewer);
    String state;
    if (game.over) {
      state = game.winner == 0 ? "DRAW" : game.winner == viewer ? "WON_USER" : "WON_OPPONENT";
    } else if (game.opponent == 0) {
      state = "MOVE_SEARCHING";
    } else {
      state = game.turn == viewer ? "MOVE_USER" : "MOVE_OPPONENT";
    }
    JsonObject json = new JsonObject();
    json.addProperty("id", game.id);
    json.addProperty("created_by", game.creator);
    json.addProperty("opponent_id", opponent);
    Accounts.User other = opponent == 0 ? null : accounts.get(opponent);
    json.add("opponent_name", other == null ? JsonNull.INSTANCE : new JsonPrimitive(other.name));
    json.addProperty("your_turn", !game.over && game.turn == viewer);
    json.addProperty("game_over", game.over);
    json.addProperty("display_state", state);
    json.addProperty("creation_type", game.creationType);
    json.addProperty("move_count", game.moves.size());
    json.add("updated_at", game.updatedAt == 0 ? JsonNull.INSTANCE : new JsonPrimitive(game.updatedAt));
    Integer unread = game.unread.get(viewer);
    json.addProperty("unread_chat", unread == null ? 0 : unread);
    return json;
  }
}
