package com.meldelix.gems;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meldelix.wfframework.datamodel.WFGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The game store: the signed-in user's games as the server last sent them, in the server's order,
 * and the game that is open. It keeps which state of each game the user has seen across reloads.
 * Its server calls store what the server answers, then call back on the main thread.
 */
public class GameService {
  private final Map<Long, WFGame> games = new LinkedHashMap<Long, WFGame>();
  private long currentGameId;

  public synchronized WFGame getGame(long gameId) {
    return games.get(gameId);
  }

  public WFGame getGameById(long gameId) {
    return getGame(gameId);
  }

  public synchronized List<WFGame> getGames() {
    return new ArrayList<WFGame>(games.values());
  }

  /** Replaces the stored games with the server's list. */
  public synchronized void setGames(List<WFGame> list) {
    Map<Long, WFGame> old = new LinkedHashMap<Long, WFGame>(games);
    games.clear();
    for (WFGame game : list) {
      keepViewedState(old.get(game.getGameId()), game);
      games.put(game.getGameId(), game);
    }
  }

  /** Adds a game or replaces the stored one with the same id. */
  public synchronized void putGame(WFGame game) {
    keepViewedState(games.get(game.getGameId()), game);
    games.put(game.getGameId(), game);
  }

  public synchronized void removeGame(WFGame game) {
    games.remove(game.getGameId());
  }

  public synchronized void clear() {
    games.clear();
    currentGameId = 0;
  }

  /**
   * Keeps a game's local data with it: the state last viewed and its custom data, which is also
   * kept on the device (preferences {@code game_custom_data}) for the game when the app starts again.
   */
  public synchronized void updateCustomData(long gameId, Map<String, String> customData) {
    WFGame game = games.get(gameId);
    if (game != null) {
      game.setCustomData(customData);
      customDataStore().edit().putString(String.valueOf(gameId), new Gson().toJson(customData))
          .apply();
    }
  }

  private static SharedPreferences customDataStore() {
    return AppHolder.getInstance().getSharedPreferences("game_custom_data", Context.MODE_PRIVATE);
  }

  /** The open game; 0 when none is. */
  public synchronized long getCurrentGameId() {
    return currentGameId;
  }

  public synchronized void setCurrentGameId(long gameId) {
    currentGameId = gameId;
  }

  /** Notes that the user has now seen the game in its current state. */
  public synchronized void markViewed(long gameId) {
    WFGame game = games.get(gameId);
    if (game != null) {
      game.setViewedDisplayState(game.getDisplayState());
    }
  }

  /** The first other game in which it is the user's turn; null when there is none. */
  public synchronized WFGame getNextGame(long gameId) {
    for (WFGame game : games.values()) {
      if (game.getGameId() != gameId && game.isYourTurn() && !game.isGameOver()) {
        return game;
      }
    }
    return null;
  }

  /** How many other games wait for the user's move. */
  public synchronized int getRemainingGameCount(long gameId) {
    int count = 0;
    for (WFGame game : games.values()) {
      if (game.getGameId() != gameId && game.isYourTurn() && !game.isGameOver()) {
        count++;
      }
    }
    return count;
  }

  private static void keepViewedState(WFGame old, WFGame game) {
    if (old != null) {
      game.setViewedDisplayState(old.getViewedDisplayState());
      if (game.getCustomData() == null) {
        game.setCustomData(old.getCustomData());
      }
    }
    String kept = customDataStore().getString(String.valueOf(game.getGameId()), null);
    if (game.getCustomData() == null && kept != null) {
      game.setCustomData(new Gson().<Map<String, String>>fromJson(kept,
          new TypeToken<HashMap<String, String>>() { }.getType()));
    }
  }

  /** Loads the user's games from the server into the store. */
  public void fetchGames(final CompletionCallback<List<WFGame>> callback) {
    run("GET", "games", null, new StoreCallback<List<WFGame>>(callback) {
      @Override
      List<WFGame> store(JsonObject answer) {
        List<WFGame> games = new ArrayList<WFGame>();
        for (JsonElement game : answer.getAsJsonArray("games")) {
          games.add(ServiceLocator.getRequestFactory().parseGame(game.getAsJsonObject()));
        }
        setGames(games);
        return getGames();
      }
    });
  }

  public void resign(long gameId) {
    resign(gameId, null);
  }

  /** Resigns the game on the server; the opponent wins it. */
  public void resign(long gameId, CompletionCallback<WFGame> callback) {
    run("POST", "games/" + gameId + "/resign", null, new GameCallback(callback));
  }

  /** Invites the opponent to a game the user started; requestId names the start that asked. */
  public void sendInvite(long gameId, String requestId) {
    JsonObject body = new JsonObject();
    body.addProperty("request_id", requestId);
    run("POST", "games/" + gameId + "/invite", body.toString(), new GameCallback(null));
  }

  /**
   * Starts a game on the server: against a random opponent, or the player with the given id or
   * email.
   */
  void createGame(WFGame.WFGameCreationType type, long opponentId, String email,
      CompletionCallback<WFGame> callback) {
    JsonObject body = new JsonObject();
    body.addProperty("creation_type", type.name());
    if (email != null) {
      body.addProperty("email", email);
    } else {
      body.addProperty("opponent_id", opponentId);
    }
    String path = type == WFGame.WFGameCreationType.Random ? "games/random" : "games";
    run("POST", path, body.toString(), new GameCallback(callback));
  }

  static void run(String method, String path, String body, RequestCallback<JsonObject> callback) {
    ServiceLocator.getRemoteService().execute(
        new GameCommand(AppHolder.getInstance(), method, path, body, callback),
        CallbackThread.BackgroundThreadCallbackToUI);
  }

  /** Stores a game the server sent. */
  private class GameCallback extends StoreCallback<WFGame> {
    GameCallback(CompletionCallback<WFGame> callback) {
      super(callback);
    }

    @Override
    WFGame store(JsonObject answer) {
      WFGame game = ServiceLocator.getRequestFactory().parseGame(answer.getAsJsonObject("game"));
      putGame(game);
      return game;
    }
  }

  /**
   * Stores what a server call answered and hands it on; a failure goes on as a DataError: 404 as
   * UserNotFound, 412 as TooManyGames, any other as none, with the server's message.
   */
  abstract static class StoreCallback<T> extends RequestCallback<JsonObject> {
    private final CompletionCallback<T> callback;

    StoreCallback(CompletionCallback<T> callback) {
      this.callback = callback;
    }

    abstract T store(JsonObject answer);

    @Override
    public void onSuccess(int requestId, JsonObject answer) {
      T result = store(answer);
      if (callback != null) {
        callback.onComplete(result);
      }
    }

    @Override
    public void onError(int requestId, ErrorCode errorCode, String errorMessage) {
      if (callback != null) {
        DataError error = errorCode == ErrorCode.UserNotFound ? DataError.UserNotFound
            : errorCode == ErrorCode.PreconditionFailed ? DataError.TooManyGames : null;
        callback.onError(error, serverMessage(errorMessage));
      }
    }
  }

  /** The text of a server's error answer ({"error": text}); any other answer as it is. */
  static String serverMessage(String answer) {
    try {
      return JsonParser.parseString(answer).getAsJsonObject().get("error").getAsString();
    } catch (RuntimeException e) {
      return answer;
    }
  }
}
