package com.meldelix.gems;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
        currentGameState = null;
        chatMessages.clear();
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

    /**
     * Opens the game: unless it is open already, its state is loaded ({@link #fetchGame}); until
     * then there is no current state.
     */
    public synchronized void setCurrentGameId(long gameId) {
        currentGameId = gameId;
        if (gameId != 0 && (currentGameState == null || currentGameState.getGameId() != gameId)) {
            currentGameState = null;
            fetchGame(gameId, null);
        }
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

    // The open game: its state with the moves, its chat, and the moves sent to the server.

    private BaseGameState currentGameState;
    private final List<WFChatMessage> chatMessages = new ArrayList<WFChatMessage>();
    private final Set<Long> movesInFlight = new HashSet<Long>();

    /** The open game with its moves; null until one is loaded. */
    public synchronized BaseGameState getCurrentGameState() {
        return currentGameState;
    }

    public BaseGameState getCurrentMove() {
        return getCurrentGameState();
    }

    /** The open game's chat messages, oldest first. */
    public synchronized List<WFChatMessage> getChatMessages() {
        return new ArrayList<WFChatMessage>(chatMessages);
    }

    /**
     * Loads the game with its moves and chat from the server and opens it. The callback gets its
     * state, and a GameStateEvent tells the screens whether it loaded.
     */
    public void fetchGame(long gameId, final CompletionCallback callback) {
        run("GET", "games/" + gameId, null, new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(int requestId, JsonObject result) {
                BaseGameState state = open(result);
                EventBus.getInstance().post(new GameStateEvent(true));
                if (callback != null) {
                    callback.onComplete(state);
                }
            }

            @Override
            public void onError(int requestId, ErrorCode errorCode, String errorMessage) {
                EventBus.getInstance().post(new GameStateEvent(false));
                if (callback != null) {
                    callback.onError(toDataError(errorCode), errorMessage);
                }
            }
        });
    }

    private synchronized BaseGameState open(JsonObject json) {
        RequestFactory factory = ServiceLocator.getRequestFactory();
        WFGame game = factory.parseGame(json.getAsJsonObject("game"));
        putGame(game);
        currentGameId = game.getGameId();
        List<WFMove> userMoves = new ArrayList<WFMove>();
        List<WFMove> opponentMoves = new ArrayList<WFMove>();
        for (JsonElement element : json.getAsJsonArray("moves")) {
            WFMove move = factory.parseMove(element.getAsJsonObject());
            (move.getUserId() == game.getOpponentId() ? opponentMoves : userMoves).add(move);
        }
        chatMessages.clear();
        for (JsonElement element : json.getAsJsonArray("chat_messages")) {
            chatMessages.add(factory.parseChatMessage(element.getAsJsonObject()));
        }
        currentGameState = new ScoredGameState(AppHolder.getInstance(), game, userMoves, opponentMoves);
        return currentGameState;
    }

    /**
     * Sends a move of the user's. The open game's state takes the move once the server has kept it,
     * and the stored games are loaded again; until then the game counts as sending. A move the
     * server refuses (412) reloads the game before the failure is reported.
     */
    public void sendMove(final long gameId, long userId, int moveIndex, int x1, int y1, long x2,
            int y2, int promoted, String text, int boardHeight, Map<String, String> extraParams,
            final MoveCallback callback) {
        final WFMove move = new WFMove(0, gameId, userId, moveIndex, x1, y1, x2, y2, promoted, text,
                true, new Date());
        final BaseGameState state = stateOf(gameId);
        setMoveInFlight(gameId, state, true);
        if (callback != null) {
            callback.onMoveStarted(move);
        }
        execute(new MoveCommand(AppHolder.getInstance(), x1, y1, (int) x2, y2, promoted, text, gameId,
                0, boardHeight, moveIndex, extraParams, new RequestCallback<WFMove>() {
                    @Override
                    public void onSuccess(int requestId, WFMove result) {
                        if (state != null) {
                            state.processMove(result, true);
                        }
                        fetchGames(null);
                        setMoveInFlight(gameId, state, false);
                        if (callback != null) {
                            callback.onMoveSucceeded(result);
                        }
                    }

                    @Override
                    public void onError(int requestId, ErrorCode errorCode, final String errorMessage) {
                        setMoveInFlight(gameId, state, false);
                        final DataError error = toDataError(errorCode);
                        if (errorCode != ErrorCode.InvalidMove || state == null) {
                            moveFailed(callback, move, error, errorMessage);
                            return;
                        }
                        fetchGame(gameId, new CompletionCallback() {
                            @Override
                            public void onComplete(Object data) {
                                moveFailed(callback, move, error, errorMessage);
                            }

                            @Override
                            public void onError(DataError reloadError, String message) {
                                moveFailed(callback, move, error, errorMessage);
                            }
                        });
                    }
                }));
    }

    private static void moveFailed(MoveCallback callback, WFMove move, DataError error,
            String message) {
        if (callback != null) {
            callback.onMoveFailed(move, error, message);
        }
    }

    /** Ends the match with its winner: a move of type 100 naming the winner in x2. */
    public void submitGameAction(long gameId, long winnerId) {
        submitGameAction(gameId, winnerId, null);
    }

    public void submitGameAction(long gameId, long winnerId, MoveCallback callback) {
        sendGameMove(gameId, 100, winnerId, callback);
    }

    /** Ends a drawn match: a move of type 96. */
    public void sendDefaultMove(long gameId, MoveCallback callback) {
        sendGameMove(gameId, 96, 0, callback);
    }

    public void skipGame(long gameId) {
        sendDefaultMove(gameId, null);
    }

    private void sendGameMove(long gameId, int type, long x2, MoveCallback callback) {
        WFUser user = ServiceLocator.getSessionManager().getCurrentUser();
        BaseGameState state = stateOf(gameId);
        WFGame game = getGame(gameId);
        int moveIndex = state != null ? state.getMoveCount() : game != null ? game.getMoveCount() : 0;
        sendMove(gameId, user.getUserId(), moveIndex, type, 0, x2, 0, 0, null, 0, null, callback);
    }

    /** Reminds the opponent that it is their turn. */
    public void nudge(long gameId, RequestCallback<Void> callback) {
        execute(new NudgeCommand(AppHolder.getInstance(), gameId, callback));
    }

    /** Posts a message to the open game's chat, which keeps it once the server has; callback may be null. */
    public void sendChatMessage(String text, final CompletionCallback callback) {
        BaseGameState state = getCurrentGameState();
        execute(new ChatMessageCommand(AppHolder.getInstance(), text, 0, state.getGameId(),
                state.getUser().getUserId(), new RequestCallback<WFChatMessage>() {
                    @Override
                    public void onSuccess(int requestId, WFChatMessage result) {
                        synchronized (GameService.this) {
                            chatMessages.add(result);
                        }
                        if (callback != null) {
                            callback.onComplete(result);
                        }
                    }

                    @Override
                    public void onError(int requestId, ErrorCode errorCode, String errorMessage) {
                        if (callback != null) {
                            callback.onError(DataError.InvalidChatMessage, errorMessage);
                        }
                    }
                }));
    }

    /** A game still waits for an opponent. */
    public boolean isGamePending(long gameId) {
        WFGame game = getGame(gameId);
        return game != null && game.getOpponentId() == 0;
    }

    /** A move of the game is on its way to the server. */
    public synchronized boolean isMoveQueued(long gameId) {
        return movesInFlight.contains(gameId);
    }

    private synchronized BaseGameState stateOf(long gameId) {
        return currentGameState != null && currentGameState.getGameId() == gameId ? currentGameState
                : null;
    }

    private synchronized void setMoveInFlight(long gameId, BaseGameState state, boolean inFlight) {
        if (inFlight) {
            movesInFlight.add(gameId);
        } else {
            movesInFlight.remove(gameId);
        }
        if (state != null) {
            state.setSubmittingMove(inFlight);
        }
    }

    private static void execute(ServerCommand<?> command) {
        ServiceLocator.getRemoteService().execute(command, CallbackThread.BackgroundThreadCallbackToUI);
    }

    private static DataError toDataError(ErrorCode errorCode) {
        switch (errorCode) {
            case InvalidMove:
                return DataError.InvalidMove;
            case NoConnection:
                return DataError.NoConnection;
            default:
                return DataError.ServerError;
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

    /** Resigns the game on the server; the opponent wins it. The open game takes the resign move. */
    public void resign(final long gameId, CompletionCallback<WFGame> callback) {
        run("POST", "games/" + gameId + "/resign", null, new GameCallback(callback) {
            @Override
            WFGame store(JsonObject answer) {
                BaseGameState state = stateOf(gameId);
                if (state != null && answer.has("move")) {
                    state.processMove(ServiceLocator.getRequestFactory().parseMove(
                            answer.getAsJsonObject("move")), true);
                }
                return super.store(answer);
            }
        });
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
        execute(new GameCommand(AppHolder.getInstance(), method, path, body, callback));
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
