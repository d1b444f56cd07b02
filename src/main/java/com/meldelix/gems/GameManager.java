package com.meldelix.gems;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.datamodel.WFUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** The app's entry to its games: starting them and what the screens ask about them. */
public class GameManager {
  private static final GameManager INSTANCE = new GameManager();

  /** The user whose games the store holds. */
  private long storeUserId;

  public static GameManager getInstance() {
    return INSTANCE;
  }

  public static GameManager getGameManager() {
    return INSTANCE;
  }

  /**
   * Called when the home screen opens. The store is emptied when asked, or when it holds another
   * user's games (a different account signed in), and the open game is closed when asked.
   */
  public void initialize(boolean clearGames, boolean closeCurrentGame) {
    GameService service = ServiceLocator.getGameService();
    WFUser user = ServiceLocator.getSessionManager().getCurrentUser();
    long userId = user == null ? 0 : user.getUserId();
    if (clearGames || userId != storeUserId) {
      service.clear();
      storeUserId = userId;
    }
    if (closeCurrentGame) {
      service.setCurrentGameId(0);
    }
  }

  /** The moves made in the game so far (two a round); 0 for an unknown game. */
  public int getRoundCount(long gameId) {
    WFGame game = ServiceLocator.getGameService().getGame(gameId);
    return game == null ? 0 : game.getMoveCount();
  }

  /** The open game's state, with its scores; null until a game is loaded. */
  public ScoredGameState getCurrentGameState() {
    return (ScoredGameState) ServiceLocator.getGameService().getCurrentGameState();
  }

  public ScoredGameState getCurrentGame() {
    return getCurrentGameState();
  }

  /** Starts a game with the player; the new game is stored and handed to the callback. */
  public void createGame(long userId, CompletionCallback<WFGame> callback,
      WFGameCreationType creationType) {
    ServiceLocator.getGameService().createGame(creationType, userId, null, callback);
  }

  /**
   * Starts a game against a random opponent: the server pairs the user with a player who waits
   * (who moves first); with no one waiting, the user's game waits for an opponent.
   */
  public void createRandomGame(CompletionCallback<WFGame> callback) {
    ServiceLocator.getGameService().createGame(WFGameCreationType.Random, 0, null, callback);
  }

  /** Starts a game with the player who has this email (a picked contact). */
  public void createGameWithEmail(String email, CompletionCallback<WFGame> callback) {
    ServiceLocator.getGameService().createGame(WFGameCreationType.Contact, 0, email, callback);
  }

  /** Finds the players whose name contains the text, the signed-in user left out. */
  public void searchUsers(String name, CompletionCallback<List<WFUser>> callback) {
    String path;
    try {
      path = "users/search?name=" + URLEncoder.encode(name, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
    GameService.run("GET", path, null, new GameService.StoreCallback<List<WFUser>>(callback) {
      @Override
      List<WFUser> store(JsonObject answer) {
        List<WFUser> users = new ArrayList<WFUser>();
        for (JsonElement element : answer.getAsJsonArray("users")) {
          JsonObject user = element.getAsJsonObject();
          users.add(new WFUser(user.get("id").getAsLong(), user.get("name").getAsString(), null));
        }
        return users;
      }
    });
  }
}
