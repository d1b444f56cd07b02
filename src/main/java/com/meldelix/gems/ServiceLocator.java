package com.meldelix.gems;

/** The registry the code asks for the app's managers and services. Each is made once. */
public final class ServiceLocator {
  private static final ServiceLocator INSTANCE = new ServiceLocator();
  private static SessionManager sessionManager;
  private static RemoteService remoteService;
  private static final RequestFactory REQUEST_FACTORY = new RequestFactory();
  private static GameService gameService;
  private static LeaderboardManager leaderboardManager;

  private ServiceLocator() {
  }

  /** Drops every service made for an earlier application object. */
  static synchronized void init() {
    sessionManager = null;
    remoteService = null;
    gameService = null;
    leaderboardManager = null;
  }

  public static ServiceLocator getInstance() {
    return INSTANCE;
  }

  public static synchronized SessionManager getSessionManager() {
    if (sessionManager == null) {
      sessionManager = new SessionManager(AppHolder.getInstance());
    }
    return sessionManager;
  }

  public static SessionManager getSessionStore() {
    return getSessionManager();
  }

  public static SessionManager getAuthService() {
    return getSessionManager();
  }

  public static synchronized RemoteService getRemoteService() {
    if (remoteService == null) {
      remoteService = new RemoteService();
    }
    return remoteService;
  }

  public static RequestFactory getRequestFactory() {
    return REQUEST_FACTORY;
  }

  public static Session getSession() {
    return getSessionManager().getSession();
  }

  public static synchronized GameService getGameService() {
    if (gameService == null) {
      gameService = new BlitzGame();
    }
    return gameService;
  }

  public static GameService getGameStore() {
    return getGameService();
  }

  public static GameService getGameCenter() {
    return getGameService();
  }

  public static GameManager getGameManager() {
    return GameManager.getInstance();
  }

  public static UserService getUserService() {
    return getSessionManager();
  }

  public static synchronized LeaderboardManager getLeaderboardManager() {
    if (leaderboardManager == null) {
      leaderboardManager = new LeaderboardManager();
    }
    return leaderboardManager;
  }

  public static LeaderboardManager getLeaderboardService() {
    return getLeaderboardManager();
  }

  /** Called after each server command; the services keep their state across commands. */
  public void reset() {
  }
}
