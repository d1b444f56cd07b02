package com.meldelix.gems;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.gems.googleplay.R;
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

    /** Asks friends for spins and answers the out-of-spins prompt: the gift manager. */
    public static SpinGiftManager getInviteManager() {
        return ServiceLocator.getGiftManager();
    }

    public static SpinGiftManager getSpinRequester() {
        return ServiceLocator.getGiftManager();
    }

    /** Opens the request to friends for spins. */
    public void askFriendForSpins(Activity activity) {
        getInviteManager().showFriendPicker(activity);
    }

    public void launchInvite(Activity activity) {
        getInviteManager().showFriendPicker(activity);
    }

    /** The out-of-spins prompt: store or ask friends. */
    public BaseDialogFragment createGiftingDialog(Activity activity, OutOfSpinsListener listener) {
        return getInviteManager().createOutOfSpinsPrompt(activity, listener);
    }

    /**
     * An alarm went off ({@code GemsAlarmReceiver}): its {@code message} extra is shown as a
     * notification that opens the app. An alarm without one shows nothing.
     */
    public void handleAlarm(Intent intent) {
        String message = intent.getStringExtra("message");
        if (message == null) {
            return;
        }
        Context context = AppHolder.getInstance();
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(R.string.app_name);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                    new NotificationChannel("alarms", title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "alarms");
        } else {
            builder = new Notification.Builder(context);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder).setContentTitle(title)
                .setContentText(message).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        manager.notify(intent.getIntExtra("id", 0), builder.build());
    }

    /**
     * Called when the home screen opens. The store is emptied when asked, or when it holds another
     * user's games (a different account signed in), and the open game is closed when asked. The
     * remote config loads again.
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
        ServiceLocator.getRemoteConfig().refresh(AppHolder.getInstance());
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
