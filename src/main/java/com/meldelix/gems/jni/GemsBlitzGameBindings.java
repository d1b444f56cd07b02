/*
 * Static entry points that the native game code calls to reach Java services: text resources,
 * coins, energy and spins, powerups, player ids, per-game key/value data, analytics and a metrics
 * file. Most methods forward either to the BlitzBridge delegate or to services from
 * ServiceLocator, often cast to SpinManager or BlitzGame. setGemsBlitzBindingsDelegate must run
 * first, because it fills both the delegate and the base activity that later calls dereference.
 * moveComplete and showRoundResults share one stored move JSON string, which is handed over and
 * then cleared. Work that must run on the UI thread is posted through UiThread instead of run
 * directly.
 */
package com.meldelix.gems.jni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.text.format.Time;

import com.meldelix.core.util.Log;
import com.meldelix.core.util.SocialUtil;
import com.meldelix.gems.GameManager;
import com.meldelix.gems.ExperimentConfig;
import com.meldelix.gems.BlitzGame;
import com.meldelix.gems.ScoredGameState;
import com.meldelix.gems.SpinManager;
import com.meldelix.gems.ExceptionReporter;
import com.meldelix.gems.DelegateDialogRunnable;
import com.meldelix.gems.ShowStoreRunnable;
import com.meldelix.gems.BlitzBridge;
import com.meldelix.gems.Analytics;
import com.meldelix.gems.UiThread;
import com.meldelix.gems.AppHolder;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.ActivityRouter;
import com.meldelix.gems.ItemData;
import com.meldelix.sdk.installtracker.InstallTracker;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static bindings called from the native game code.
 */
public class GemsBlitzGameBindings {
    private static final String TAG = GemsBlitzGameBindings.class.getSimpleName();

    /**
     * Set only by setGemsBlitzBindingsDelegate and null until then, so every method that calls
     * through it needs that setup call to have happened first.
     */
    public static BlitzBridge sGemsBlitzGameBindingsDelegate;
    private static Activity mBaseActivity = null;

    /**
     * Holds the JSON from the latest moveComplete call until showRoundResults consumes it; a
     * second move reported before results are shown overwrites the first.
     */
    private static String mLastMoveJSON = null;

    public static Activity getBaseActivity(){
        return mBaseActivity;
    }

    /**
     * The reporter is posted to the UI thread, so native code on any thread can call this.
     */
    public static void logNativeException(Throwable e){
        UiThread.runOnUiThread(new ExceptionReporter(e));
    }

    /**
     * The delegate is cast to Activity, so passing a bridge that is not an Activity throws
     * ClassCastException; both static fields then refer to the same object.
     */
    public static void setGemsBlitzBindingsDelegate(BlitzBridge delegate){
        mBaseActivity = (Activity)delegate;
        sGemsBlitzGameBindingsDelegate = delegate;
    }

    public static String stringWithContentsOfFile(String name){
        return sGemsBlitzGameBindingsDelegate.readAsset(name);
    }

    public static String getPreferredLanguage () {
        return Locale.getDefault().getLanguage();
    }

    public static String localizedString(String key){
        return sGemsBlitzGameBindingsDelegate.getStringResource(key);
    }
    public static String localizedStringReplacement(String baseKey, String replacementKey){
        return sGemsBlitzGameBindingsDelegate.getFormattedString(baseKey, replacementKey);
    }

    public static void isFinishedLoading(){
        sGemsBlitzGameBindingsDelegate.onInitComplete();
    }

    public static void showStore(){
        sGemsBlitzGameBindingsDelegate.openSpinOrShop();
    }

    public static void showGameList(){
        UiThread.runOnUiThread(new DelegateDialogRunnable());
    }

    public static void quitTutorial(){
        sGemsBlitzGameBindingsDelegate.onSceneClosed();
    }

    /**
     * The lookup key is built with a Locale.US upper-casing, so "bomb" becomes "POWERUP_BOMB" on
     * any device locale; an unknown item costs 0, which buyPowerup treats as not buyable.
     */
    public static int getPowerupCost(String powerup){
        String key = "POWERUP_"+powerup.toUpperCase(Locale.US);
        ItemData item = sGemsBlitzGameBindingsDelegate.findItem(key);
        return (item!=null?item.getCost():0);
    }

    public static void setLeaderboardScore(int score){
        ServiceLocator.getLeaderboardManager().submitScore("global_leaderboard", ServiceLocator.getUserManager().getCurrentUserKey(), score);
    }

    public static int getCurrentUserCoins(){
        SpinManager userManager = (SpinManager) ServiceLocator.getUserManager();
        return userManager.getCoinBalance();
    }

    /**
     * The stored move JSON is passed along and then cleared, so a second call with no new
     * moveComplete in between passes null.
     */
    public static void showRoundResults(int roundResult){
        sGemsBlitzGameBindingsDelegate.showRoundResults(roundResult, mLastMoveJSON);
        mLastMoveJSON = null;
    }

    public static void moveComplete(String moveJSON, int moveIndex){
        mLastMoveJSON = moveJSON;
    }

    /**
     * Falls back to round 1 when the game manager has no current state.
     */
    public static int getCurrentRound(){
        int round = 1;
        ScoredGameState state = GameManager.getInstance().getCurrentGameState();
        if(state != null){
            round = state.getRoundCount();
        }
        return round;
    }

    /**
     * Maps player slot 0 or 1 to a user id. With no such game it returns -playerNumber (slot 1
     * gives -1, slot 0 gives 0); slots outside 0..1 give -1.
     */
    public static long getUserIdForPlayerInGame(long gameId, int playerNumber){
        long value = -1;

        WFGame game = ServiceLocator.getGameService().getGame(gameId);
        if (game == null){
            // No game found: return a negative placeholder id
            value = playerNumber * -1;

        } else if (playerNumber >= 0 && playerNumber <= 1){
            long playerOneId;
            long playerTwoId;

            // When the creator is the opponent, the opponent takes slot 0 and the current user
            // slot 1; otherwise the current user takes slot 0. A missing current user yields -1 in
            // its slot.
            if (game.getCreatedByUserId() == game.getOpponentId()){
                playerOneId = game.getOpponentId();
                WFUser userTmp = ServiceLocator.getUserManager().getCurrentUser();
                playerTwoId = userTmp != null ? userTmp.getUserId() : -1;

            } else {
                WFUser userTmp = ServiceLocator.getUserManager().getCurrentUser();
                playerOneId = userTmp != null ? userTmp.getUserId() : -1;
                playerTwoId = game.getOpponentId();
            }
            switch (playerNumber)
            {
                case 0:
                    value = playerOneId;
                    break;
                case 1:
                    value = playerTwoId;
                    break;
            }
        }

        return value;
    }

    public static long getCurrentUserId(){
        // -1 stands for "no signed-in user".
        long value = -1;

        WFUser userTmp = ServiceLocator.getUserManager().getCurrentUser();
        if (userTmp != null){
            value = userTmp.getUserId();
        }

        return value;
    }

    public static String getUserDisplayName(long id){
        WFUser userTmp = ServiceLocator.getUserManager().getUser(id);
        return userTmp == null? null: userTmp.getDisplayName();
    }

    public static int getNumberOfMovesInGame(){
        return ServiceLocator.getGameService().getCurrentGameState().getMoveCount();
    }

    public static boolean isGameOver(long gameId){
        // An unknown game id is reported as over.
        boolean value = true;
        WFGame game = ServiceLocator.getGameService().getGame(gameId);
        if (game != null){
            value = game.isGameOver();
        }

        return value;
    }

    /**
     * A positive tickValue uses the tick overload and skips FTUE marking. Otherwise the round-flag
     * overload is used, and FTUE steps are marked: segmentOne "FTUE" marks segmentTwo as given,
     * while "FTUE_skip" with segmentTwo "intro" marks "FTUE_skip_intro".
     */
    public static void trackCount(String category, String segmentOne, String segmentTwo, String segmentThree, String segmentFour, String segmentFive, String name, String contentTier, boolean isNewRoundEvent, int tickValue){
        if (tickValue > 0)
        {
            Analytics.getInstance().trackEvent(category, segmentOne, segmentTwo, segmentThree, segmentFour, name, contentTier, tickValue);
        }
        else
        {
            Analytics.getInstance().trackEvent(category, segmentOne, segmentTwo, segmentThree, segmentFour, name, contentTier, isNewRoundEvent);
            
            if ("FTUE".equals(segmentOne))
            {
                AppHolder.getInstance().markFtueStep(segmentTwo);
            }
            else if ("FTUE_skip".equals(segmentOne))
            {
                AppHolder.getInstance().markFtueStep(String.format("%s_%s", segmentOne, segmentTwo));
            }
        }
    }

    public static int getEnergy(){
        return ((SpinManager) ServiceLocator.getUserManager()).getTotalEnergy();
    }

    /**
     * A purchase goes through only when the item has a positive cost, the balance covers it and
     * the game allows it. With 100 coins and cost 30, coins is 70 and the purchase goes through;
     * with 20 coins it is -10 and nothing happens.
     */
    public static void buyPowerup(String powerup){
        int cost = getPowerupCost(powerup);
        if(cost > 0){
            BlitzGame game = (BlitzGame)ServiceLocator.getGameService();
            int coins = getCurrentUserCoins() - cost;
            if((coins >= 0) && game.canBuyPowerup()){
                long gameId = game.getCurrentGameId();
                game.spendCoins(gameId, cost);
                trackPowerupUpgrade(powerup, cost, coins);
            }
        }
    }

    /**
     * Only powerup names containing "upgrade", in any case, are tracked. The content label comes
     * from the first keyword that matches, in the order golden, star, lucky, frozen (sent as
     * "frost"), heart, and falls back to the raw name.
     */
    private static void trackPowerupUpgrade(String _powerup, int _cost, int _coins){
      if(_powerup != null){
        String p = _powerup.toLowerCase();
        if(p.contains("upgrade")){
          String content = _powerup;
          if(p.contains("golden"))
            content = "golden";
          else if(p.contains("star"))
            content = "star";
          else if(p.contains("lucky"))
            content = "lucky";
          else if(p.contains("frozen"))
            content = "frost";
          else if(p.contains("heart"))
            content = "heart";

          // Sends the cost as a negative number and the balance from before the purchase: cost 30
          // with 70 left gives "-30" and "100".
          Analytics.getInstance().trackEvent("coins", null, Integer.toString(-_cost), Integer.toString(_coins + _cost), "upgrade", content, null, "expenditure", null, null, null, null, false);
        }
      }
    }

    public static int getNextSpinResult(){
        SpinManager manager = ((SpinManager) ServiceLocator.getUserManager());
        // One energy point is spent before the spin value is read, so every spin result costs
        // energy.
        manager.spendEnergy(1);
        return manager.getNextSpinValue();
    }

    /**
     * The type is recorded as a message even when no matching item exists. A found item's cost is
     * the reward and is added to the pending spins; an unknown type returns 0 and leaves pending
     * spins unchanged.
     */
    public static int getSpinReward(String type){
        String key = "SPIN_REWARD_"+type.toUpperCase(Locale.US);
        SpinManager manager = ((SpinManager) ServiceLocator.getUserManager());
        manager.addMessage(type);

        ItemData item = sGemsBlitzGameBindingsDelegate.findItem(key);
        int reward = 0;
        if(item != null){
            reward = item.getCost();
            int pending = ((SpinManager) ServiceLocator.getUserManager()).getPendingSpins();
            ((SpinManager) ServiceLocator.getUserManager()).setPendingSpins(pending + reward);
        }
        return reward;
    }

    public static void rewardSpin(String spin){
        // If user has no energy left, check if we should show store.
        if(getEnergy() <= 0){
            if (ServiceLocator.getConnectionService().isConnected()){
                if(ExperimentConfig.isEnabled()){
                    UiThread.runOnUiThreadDelayed(new ShowStoreRunnable(), 1200L);
                }
            }
        }
    }

    public static void removeCurrentUserEnergy(int removeCount){
        SpinManager userManager = (SpinManager)ServiceLocator.getUserManager();
        userManager.spendEnergy(removeCount);
    }

    public static void recordCurrentUserPendingWinnings(String winnings, boolean pending){
        sGemsBlitzGameBindingsDelegate.setLoadingState(winnings, pending);
    }

    public static String getTimeForNextEnergyPoint(){
        return ((SpinManager)ServiceLocator.getUserManager()).getTimeUntilNextEnergy();
    }

    public static int getMaxEnergy(){
        return ((SpinManager) ServiceLocator.getUserManager()).getMaxRegenSlots();
    }

    /**
     * Returns null, with a warning, both when the game is unknown and when it has no custom data
     * yet.
     */
    public static String getObjectInLocalStorage(long gameId, String key) {
        WFGame game = ServiceLocator.getGameService().getGame(gameId);
        String value = null;
        if (game != null && game.getCustomData() != null){
            value = game.getCustomData().get(key);
        } else {
          Log.w(TAG, "getObjectInLocalStorage: gameId " + gameId + " not found.  Returning null");
        }
        return value;
    }
    
    public static void resignGame() {
        ServiceLocator.getGameService().resign(ServiceLocator.getGameService().getCurrentGameId());
    }

    public static boolean isMusicPlaying() {
        // Needs the base activity, so it fails before setGemsBlitzBindingsDelegate has run.
        AudioManager audioManager = (AudioManager) getBaseActivity().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMusicActive();
    }

    public static void showTutorial(Context context) {
        Intent addIntent = ActivityRouter.getInstance().buildActivityIntent(context);
        // The extra names the script callback that the started activity is to run.
        addIntent.putExtra("LUA_CALLBACK", "Gems_showTutorialFromList");
        context.startActivity(addIntent);
    }
    
    /**
     * The custom data map is created on first write, then the whole map is sent through
     * updateCustomData. An unknown game id stores nothing and only logs.
     */
    public static void setObjectInLocalStorage(long gameId, String key, String object){
        WFGame game = ServiceLocator.getGameService().getGame(gameId);

        if (game != null) {
            if (game.getCustomData() == null){
                game.setCustomData(new HashMap<String, String>());
            }
            game.getCustomData().put(key, object);

            ServiceLocator.getGameService().updateCustomData(game.getGameId(), game.getCustomData());
        } else {
            Log.w(TAG, "setObjectInLocalStorage: gameId " + gameId + " not found.  Data not stored.");
        }

    }

    public static void installTrackerFTUEComplete() {
        SocialUtil.SNID mob_type = SocialUtil.SNID.Anonymous;
        String tracker_mob_type = mob_type.toString();
        // Always reports the Anonymous network type and "-1" for this event; needs the base
        // activity for its application context.
        InstallTracker.getInstance(getBaseActivity().getApplicationContext()).ftueComplete(String.valueOf(AppHolder.getInstance().getAppId()), "-1", tracker_mob_type);
    }

    /**
     * Returns "" unless external storage is mounted writable; a read-only mount also yields "".
     * Otherwise it creates the app's files directory and returns a path such as
     * <storage>/Android/data/<package>/files/GemIt_<model>_<MM>_<DD>_<YYYY>_Metrics.txt, so each
     * device gets one file per day.
     */
    public static String getPathForMetricsFile(){

        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String file_path = "";
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // We can neither read nor write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        if (mExternalStorageAvailable && mExternalStorageWriteable) {
            File externalDirectory = Environment.getExternalStorageDirectory();

            if (externalDirectory != null)
            {
                StringBuilder file_pathBuilder = new StringBuilder(externalDirectory.getAbsolutePath());
                file_pathBuilder.append("/Android/data/");
                file_pathBuilder.append(GemsBlitzGameBindings.getBaseActivity().getPackageName());
                file_pathBuilder.append("/files/");

                // Make sure the output directory exists.
                File outputDir = new File(file_pathBuilder.toString());
                
                outputDir.mkdirs();

                file_pathBuilder.append("GemIt_");
                file_pathBuilder.append(Build.MODEL);

                Time time = new Time();
                time.setToNow();
                file_pathBuilder.append(time.format("_%m_%d_%Y_Metrics.txt"));

                file_path = file_pathBuilder.toString();
            }
        }
        
        return file_path;

    }

    // Returns true if everything went well, false otherwise.
    public static boolean flushMetricsToFile(String file_path, String data_to_flush) {
        boolean result = true;
        try {
            File metrics_file = new File(file_path);

            // Append mode, so repeated flushes to the same path accumulate instead of replacing
            // earlier data.
            FileOutputStream metrics_fileOutputStream = new FileOutputStream(metrics_file, true);
            try {
                //create a byte array to receive the string contents
                byte [] byte_array_from_string = data_to_flush.getBytes();
                metrics_fileOutputStream.write(byte_array_from_string, 0, byte_array_from_string.length);
            } finally {
                //close the filestream
                metrics_fileOutputStream.close();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            result = false;
        }

        return result;
    }
}
