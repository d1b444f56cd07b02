package com.meldelix.gems;

import android.content.Context;
import android.content.Intent;

import com.meldelix.gems.blitz.GemsBlitz;
import com.meldelix.gems.ui.chat.GemsChatActivity;
import com.meldelix.gems.ui.game.GemsRoundResultsActivity;
import com.meldelix.gems.ui.gamelist.GemsGameListActivity;
import com.meldelix.gems.ui.facebook.GemsFacebookContactListActivity;
import com.meldelix.gems.ui.gifts.GemsGiftInboxActivity;
import com.meldelix.gems.ui.launch.GemsMainActivity;
import com.meldelix.gems.ui.settings.GemsAccountActivity;
import com.meldelix.gems.ui.settings.GemsOptionsActivity;
import com.meldelix.gems.ui.store.GemsStoreActivity;
import com.meldelix.wfframework.ui.login.UserLoginActivity;

/** Maps the roles the code asks for (home, game, tutorial, ...) to the screens of this app. */
public class ActivityRouter {
    /** Whether screens may route to one another; the round-results screen leaves when it is off. */
    public static boolean nativeRouting = true;

    private static final ActivityRouter INSTANCE = new ActivityRouter();

    /** The settings page's sub-screens, not in this build: they are looked up by name. */
    private static final String AVATAR = "com.meldelix.gems.ui.settings.GemsAvatarActivity";
    private static final String PASSWORD = "com.meldelix.gems.ui.settings.GemsPasswordActivity";
    private static final String TERMS = "com.meldelix.gems.ui.settings.GemsTermsActivity";

    public static ActivityRouter getInstance() {
        return INSTANCE;
    }

    public Intent createTutorialIntent(Context context) {
        return new Intent(context, GemsBlitz.class);
    }

    public Intent createHomeIntent(Context context) {
        return new Intent(context, GemsGameListActivity.class);
    }

    /** The board (GemsBlitz), which plays the tutorial, the slot machine and the game's rounds. */
    public Intent buildActivityIntent(Context context) {
        return new Intent(context, GemsBlitz.class);
    }

    /**
     * The launcher, which routes a signed-in user home and anyone else to the login screen (where the
     * board goes when it has no spins to offer).
     */
    public Class<?> getHomeActivity() {
        return GemsMainActivity.class;
    }

    /** Home: the game list. */
    public Class<?> getGameBoardActivity() {
        return GemsGameListActivity.class;
    }

    /** Where more spins are had when the energy is out: the store. */
    public Class<?> getSlotMachineActivity() {
        return GemsStoreActivity.class;
    }

    /** The game's screen: the round results of the current game. */
    public Class<?> getGameActivity() {
        return GemsRoundResultsActivity.class;
    }

    public Class<?> getGameActivityClass() {
        return getGameActivity();
    }

    /** The board, starting a round of the game named by the extra gameId. */
    public Intent createGameIntent(Context context) {
        return new Intent(context, GemsBlitz.class);
    }

    public Class<?> getHomeActivityClass() {
        return GemsGameListActivity.class;
    }

    /** The open game's chat. */
    public Class<?> getChatActivityClass() {
        return GemsChatActivity.class;
    }

    public Intent getSlotMachineIntent(Context context) {
        return new Intent(context, GemsBlitz.class);
    }

    public Class<?> getLeaderboardActivity() {
        return com.meldelix.gems.ui.leaderboard.LeaderboardActivity.class;
    }

    public Class<?> getUserSearchActivity() {
        return com.meldelix.gems.ui.user.GemsUserSearchActivity.class;
    }

    /** The create page on a screen of its own, with the past opponents to play again. */
    public Class<?> getGameCreateActivity() {
        return com.meldelix.gems.ui.gamelist.GemsGameCreateActivity.class;
    }

    public Intent createFacebookFriendsIntent(Context context) {
        return new Intent(context, GemsFacebookContactListActivity.class);
    }

    public Intent createGiftInboxIntent(Context context) {
        return new Intent(context, GemsGiftInboxActivity.class);
    }

    public Class<?> getAvatarActivity() {
        return screen(AVATAR);
    }

    public Class<?> getAccountActivity() {
        return GemsAccountActivity.class;
    }

    public Class<?> getOptionsActivity() {
        return GemsOptionsActivity.class;
    }

    /** The store, where coins are bought. */
    public Class<?> getBuySpinsActivityClass() {
        return GemsStoreActivity.class;
    }

    /** The board, e.g. to replay the tutorial from Help. */
    public Intent createIntent(Context context) {
        return new Intent(context, GemsBlitz.class);
    }

    /** Where the app goes next: home for a signed-in user, else the login screen. */
    public Class<?> getNextActivityClass() {
        return ServiceLocator.getSessionManager().isLoggedIn() ? GemsGameListActivity.class
                : UserLoginActivity.class;
    }

    public Class<?> getPasswordActivity() {
        return screen(PASSWORD);
    }

    public Class<?> getTermsActivity() {
        return screen(TERMS);
    }

    /** The class of a screen named here; it fails when the build does not hold that screen. */
    private static Class<?> screen(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("screen not in this build: " + className, e);
        }
    }
}
