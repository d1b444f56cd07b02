package com.meldelix.gems;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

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
}
