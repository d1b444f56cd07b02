package standin;

import android.util.Log;

import com.meldelix.gems.jni.GemsBlitzGameBindings;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * STAND-IN for the game's native scenes (cocos2d-x with its Lua scripts, not rebuilt here). The
 * stand-in native library (stubs/jni/) hands GemsBlitz's Lua calls to {@link #call}; each scene
 * plays its part plainly through the public GemsBlitzGameBindings calls, as the native game does,
 * computing what it sends from what the bindings answer. Nothing is drawn.
 */
public final class BlitzScenes {
    private static final String TAG = "BlitzScenes";
    /** The power-ups the round scene would use, the one it likes most first. */
    private static final String[] POWERUPS = {"golden_upgrade", "star_upgrade", "heart_upgrade"};
    private static final String[] TUTORIAL_STEPS = {"welcome", "swap", "match", "powerup", "complete"};
    private static final Random RANDOM = new Random();
    private static final List<String> calls = new ArrayList<String>();
    private static String activeScene;

    private BlitzScenes() {
    }

    /** The engine's view is up: the scripts have loaded. */
    public static void engineStarted() {
        GemsBlitzGameBindings.isFinishedLoading();
    }

    /** The Lua calls the scenes got, oldest first: "name" or "name(param)". */
    public static synchronized List<String> calls() {
        return new ArrayList<String>(calls);
    }

    /** A Lua function called by the game (the native library's entry points). */
    public static void call(String function, String param) {
        synchronized (BlitzScenes.class) {
            calls.add(param == null ? function : function + "(" + param + ")");
        }
        if ("Gems_startGame".equals(function)) {
            activeScene = function;
            playRound(Long.parseLong(param));
        } else if ("Gems_showTutorialFromList".equals(function)) {
            activeScene = function;
            playTutorial();
        } else if ("Gems_startSlotMachine".equals(function)) {
            activeScene = function;
            spin();
        } else if ("Gems_refreshActiveScene".equals(function)) {
            // Back from another screen (the store, a gift): the slot machine spins what energy came.
            if ("Gems_startSlotMachine".equals(activeScene) && GemsBlitzGameBindings.getEnergy() > 0) {
                spin();
            }
        } else if ("Gems_dismissScene".equals(function)) {
            dismiss();
        } else if (!"Gems_pauseGame".equals(function)) {
            // The scenes play their steps at once, so there is nothing running for a pause to stop.
            Log.w(TAG, "no Lua function " + function);
        }
    }

    /**
     * One round of the game: the board (kept in the game's local storage, so a replayed round gets
     * the same one), the power-up the coins pay for, and the move with its score.
     */
    private static void playRound(long gameId) {
        if (GemsBlitzGameBindings.isGameOver(gameId)) {
            GemsBlitzGameBindings.showGameList();
            return;
        }
        long user = GemsBlitzGameBindings.getCurrentUserId();
        long first = GemsBlitzGameBindings.getUserIdForPlayerInGame(gameId, 0);
        long opponent = user == first ? GemsBlitzGameBindings.getUserIdForPlayerInGame(gameId, 1) : first;
        int round = GemsBlitzGameBindings.getCurrentRound();
        Log.i(TAG, "round " + round + " against " + GemsBlitzGameBindings.getUserDisplayName(opponent));

        String key = "board_round" + round;
        String board = GemsBlitzGameBindings.getObjectInLocalStorage(gameId, key);
        if (board == null) {
            board = String.valueOf(RANDOM.nextInt(1000));
            GemsBlitzGameBindings.setObjectInLocalStorage(gameId, key, board);
        }
        int seed = Integer.parseInt(board);

        int coins = GemsBlitzGameBindings.getCurrentUserCoins();
        int spent = 0;
        for (String powerup : POWERUPS) {
            int cost = GemsBlitzGameBindings.getPowerupCost(powerup);
            if (cost > 0 && cost <= coins) {
                GemsBlitzGameBindings.buyPowerup(powerup);
                spent = cost;
                break;
            }
        }

        int score = 1000 + seed * 10 + (spent > 0 ? 2000 : 0);
        StringBuilder stats = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            stats.append(i == 0 ? "" : ",").append(i == 1 ? score / 20 : i == 2 ? score / 60
                    : i == 13 ? seed % 7 : i == 14 ? score / 8 : 0);
        }
        String move = "{\"score\":" + score + ",\"s\":[" + stats + "],\"coin_balance\":0,\"coins_spent\":"
                + spent + "}";
        GemsBlitzGameBindings.setLeaderboardScore(score);
        GemsBlitzGameBindings.moveComplete(move, 2 * (round - 1) + (user == first ? 0 : 1));
        GemsBlitzGameBindings.showRoundResults(0);
    }

    /** The tutorial's steps, each tracked as an FTUE step; then back to the game list. */
    private static void playTutorial() {
        for (String step : TUTORIAL_STEPS) {
            GemsBlitzGameBindings.trackCount("ftue", "FTUE", step, null, null, null, "tutorial", null,
                    false, 0);
        }
        GemsBlitzGameBindings.installTrackerFTUEComplete();
        GemsBlitzGameBindings.showGameList();
    }

    /** Spins while there is energy; each spin wins the coins of its reward, kept as pending. */
    private static void spin() {
        int winnings = 0;
        while (GemsBlitzGameBindings.getEnergy() > 0) {
            int coins = GemsBlitzGameBindings.getNextSpinResult();
            if (coins <= 0) {
                break;
            }
            winnings += GemsBlitzGameBindings.getSpinReward("coins_" + coins);
        }
        Log.i(TAG, "won " + winnings + "; energy " + GemsBlitzGameBindings.getEnergy() + "/"
                + GemsBlitzGameBindings.getMaxEnergy() + ", next in "
                + GemsBlitzGameBindings.getTimeForNextEnergyPoint());
        GemsBlitzGameBindings.recordCurrentUserPendingWinnings(String.valueOf(winnings), true);
    }

    /** Back: the slot machine leaves with what it won, the tutorial quits, any scene goes home. */
    private static void dismiss() {
        String scene = activeScene;
        activeScene = null;
        if ("Gems_startSlotMachine".equals(scene)) {
            GemsBlitzGameBindings.recordCurrentUserPendingWinnings("0", false);
            return;
        }
        if ("Gems_showTutorialFromList".equals(scene)) {
            GemsBlitzGameBindings.quitTutorial();
        }
        GemsBlitzGameBindings.showGameList();
    }
}
