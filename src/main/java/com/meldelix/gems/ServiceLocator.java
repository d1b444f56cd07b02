/*
 * Keeps the app's services in static fields. A few are final and made at class load. The rest are
 * made lazily in synchronized getters and set back to null by init, so the first getter call after
 * init builds a fresh one. Many getters are aliases; for example getUserCenter, getUserManager and
 * getEnergyManager all return the one SpinManager.
 */
package com.meldelix.gems;

/** The registry the code asks for the app's managers and services. Each is made once. */
public final class ServiceLocator {
    /**
     * All state is static, so this instance holds nothing of its own; callers use it to reach
     * reset.
     */
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    private static SessionManager sessionManager;
    private static RemoteService remoteService;
    /**
     * RequestFactory, PromoService and ConnectionService are final, so init leaves them as they
     * are.
     */
    private static final RequestFactory REQUEST_FACTORY = new RequestFactory();
    private static GameService gameService;
    private static SpinManager spinManager;
    private static SpinGiftManager giftManager;
    private static FacebookService facebookService;
    private static RequestService requestService;
    private static final PromoService PROMO_SERVICE = new PromoService();
    private static final ConnectionService CONNECTION_SERVICE = new ConnectionService();
    private static DataService dataService;
    private static LeaderboardManager leaderboardManager;
    private static RemoteConfig remoteConfig;

    private ServiceLocator() {
    }

    /** Drops every service made for an earlier application object. */
    static synchronized void init() {
        // Nulling a field only forgets the object. Callers that still hold the old one keep using
        // it, and the next getter call builds a new one.
        sessionManager = null;
        remoteService = null;
        gameService = null;
        spinManager = null;
        giftManager = null;
        facebookService = null;
        requestService = null;
        dataService = null;
        leaderboardManager = null;
        remoteConfig = null;
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    /**
     * The getters and init lock the same class object, so they cannot interleave, and two threads
     * cannot make two instances.
     */
    public static synchronized SessionManager getSessionManager() {
        if (sessionManager == null) {
            // Built with whatever application object AppHolder returns at that moment.
            sessionManager = new SessionManager(AppHolder.getInstance());
        }
        return sessionManager;
    }

    /**
     * getSessionStore, getAuthService and getUserService all return this same SessionManager.
     */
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

    /**
     * Asks the manager each time instead of caching the session, so a new sign-in shows up here.
     */
    public static Session getSession() {
        return getSessionManager().getSession();
    }

    public static synchronized GameService getGameService() {
        if (gameService == null) {
            // The game service is a BlitzGame; getGameStore and getGameCenter return this same
            // object.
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

    /**
     * GameManager is not held here. Its own getInstance decides its lifetime, so init does not
     * reset it.
     */
    public static GameManager getGameManager() {
        return GameManager.getInstance();
    }

    /** The signed-in user's center, which also keeps their energy and spins. */
    public static synchronized SpinManager getSpinManager() {
        if (spinManager == null) {
            spinManager = new SpinManager(true, false);
        }
        return spinManager;
    }

    /**
     * All three UserCenter getters return the SpinManager.
     */
    public static UserCenter getUserCenter() {
        return getSpinManager();
    }

    public static UserCenter getUserManager() {
        return getSpinManager();
    }

    public static UserCenter getEnergyManager() {
        return getSpinManager();
    }

    /** The Facebook app requests of the player: spin gifts and asks. */
    public static synchronized SpinGiftManager getGiftManager() {
        if (giftManager == null) {
            giftManager = new SpinGiftManager();
        }
        return giftManager;
    }

    /**
     * getGiftRequestManager, getRequestFilter and getGiftingManager all return the one
     * SpinGiftManager.
     */
    public static SpinGiftManager getGiftRequestManager() {
        return getGiftManager();
    }

    public static SpinGiftManager getRequestFilter() {
        return getGiftManager();
    }

    public static SpinGiftManager getGiftingManager() {
        return getGiftManager();
    }

    public static synchronized FacebookService getFacebookService() {
        if (facebookService == null) {
            facebookService = new FacebookService();
        }
        return facebookService;
    }

    public static synchronized RequestService getRequestService() {
        if (requestService == null) {
            requestService = new RequestService();
        }
        return requestService;
    }

    public static synchronized DataService getDataService() {
        if (dataService == null) {
            dataService = new DataService();
        }
        return dataService;
    }

    public static PromoService getPromoService() {
        return PROMO_SERVICE;
    }

    public static ConnectionService getConnectionService() {
        return CONNECTION_SERVICE;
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

    public static synchronized RemoteConfig getRemoteConfig() {
        if (remoteConfig == null) {
            remoteConfig = new RemoteConfig();
        }
        return remoteConfig;
    }

    /** Called after each server command; the services keep their state across commands. */
    public void reset() {
    }
}
