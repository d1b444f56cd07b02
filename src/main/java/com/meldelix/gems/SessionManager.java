package com.meldelix.gems;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Map;

/**
 * Who is signed in: the session store the code reaches through {@link ServiceLocator}. When the
 * server refuses the session (ServerCommand's {@code user_deauthorized} broadcast on a 401) it signs
 * the user out and starts the launcher again, which routes to the login screen.
 */
public class SessionManager implements UserService {
    private final Session session;

    SessionManager(final Context context) {
        session = new Session(context.getSharedPreferences("session", Context.MODE_PRIVATE));
        BroadcastReceiver deauthorized = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                signOut();
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launch != null) {
                    context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
            }
        };
        IntentFilter filter = new IntentFilter(ServerCommand.getDeauthorizedAction(context));
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(deauthorized, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(deauthorized, filter);
        }
    }

    public Session getSession() {
        return session;
    }

    /** The signed-in user, with their data once it has loaded ({@link DataService}). */
    @Override
    public WFUser getCurrentUser() {
        return ServiceLocator.getDataService().getCurrentUser();
    }

    /** The signed-in user, or the opponent of one of the user's games; null for anyone else. */
    @Override
    public WFUser getUser(long userId) {
        WFUser user = getCurrentUser();
        if (user != null && user.getUserId() == userId) {
            return user;
        }
        for (WFGame game : ServiceLocator.getGameService().getGames()) {
            if (game.getOpponentId() == userId && userId != 0) {
                return new WFUser(userId, game.getOpponentName(), null);
            }
        }
        return null;
    }

    @Override
    public boolean isUserCached(long userId) {
        return getUser(userId) != null;
    }

    @Override
    public void updateCustomData(long userId, Map<String, String> customData) {
        ServiceLocator.getDataService().updateCustomData(userId, customData);
    }

    public boolean isLoggedIn() {
        return session.getUser() != null;
    }

    public void signIn(WFUser user, String authToken) {
        session.signIn(user, authToken);
    }

    public void signOut() {
        session.signOut();
    }
}
