package com.meldelix.gems;

import com.meldelix.wfframework.datamodel.WFGame;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The game store: the signed-in user's games as the server last sent them, in the server's order,
 * and the game that is open. It keeps which state of each game the user has seen across reloads.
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

  /** Keeps a game's local data with it: the state last viewed and its custom data. */
  public synchronized void updateCustomData(long gameId, Map<String, String> customData) {
    WFGame game = games.get(gameId);
    if (game != null) {
      game.setCustomData(customData);
    }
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
  }
}
