/*
 * Hosts the Cocos2d-x game scene and serves as the BlitzBridge that the game bindings call back
 * into for assets, strings, navigation and loading state. Launch intents carry a LUA_CALLBACK
 * extra. Once native init completes, onInitComplete (and later onNewIntent) passes the intent to
 * startFromIntent, which applies volume preferences, posts a BlitzIntentRunnable to the UI thread
 * and logs load timing. routeIntent then shows the loading layout, returns home or calls a Lua
 * function on the GL thread. The flags resumed, leavingForActivity and launchingActivity are
 * shared by onStop, onResume, onNewIntent and the navigation methods; together they decide whether
 * a resume refreshes the scene, continues, or finishes and kills the process.
 */
package com.meldelix.gems.blitz;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.meldelix.core.util.Log;
import com.meldelix.gems.GameManager;
import com.meldelix.gems.ExperimentConfig;
import com.meldelix.gems.BlitzMessageCallback;
import com.meldelix.gems.FragmentTransactionFlush;
import com.meldelix.gems.BlitzIntentRunnable;
import com.meldelix.gems.MoveActivityLauncher;
import com.meldelix.gems.GiftingDialogListener;
import com.meldelix.gems.SpinLoadRunnable;
import com.meldelix.gems.BlitzRefreshRunnable;
import com.meldelix.gems.LuaFunctionCallRunnable;
import com.meldelix.gems.LuaFunctionParamCallRunnable;
import com.meldelix.gems.BlitzGLSurfaceView;
import com.meldelix.gems.QuitDialogClickListener;
import com.meldelix.gems.AppLifecycleState;
import com.meldelix.gems.BlitzBridge;
import com.meldelix.gems.Analytics;
import com.meldelix.gems.DeviceInfo;
import com.meldelix.gems.AppInfo;
import com.meldelix.gems.UiThread;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.ActivityRouter;
import com.meldelix.gems.ItemData;
import com.meldelix.gems.BaseDialogFragment;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.jni.GemsBlitzGameBindings;
import com.meldelix.gems.ui.game.FancyLoadingLayout;
import com.meldelix.gems.ui.game.GemsRoundResultsActivity;
import com.meldelix.gems.ui.settings.GemsHelpActivity;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Activity hosting the Cocos2d-x game scenes.
 */
public class GemsBlitz extends Cocos2dxActivity implements BlitzBridge {

  public static AlertDialog getAlertDialog(GemsBlitz blitz)
  {
    return blitz.alertDialog;
  }

  /**
   * Stores the item list; once it is non-null, ensureBlitzData skips its request and routeIntent
   * no longer takes the loading/home branch.
   */
  public static List setItems(GemsBlitz blitz, List items)
  {
    return blitz.items = items;
  }

  public static void handleIntentFor(GemsBlitz blitz, Intent intent, boolean onResume)
  {
    blitz.routeIntent(intent, onResume);
  }

  public static void setLoadingVisibleFor(GemsBlitz blitz, boolean load)
  {
    blitz.setLoadingVisible(load);
  }

  public static boolean isShowingLoading(GemsBlitz blitz)
  {
    return blitz.showingLoading;
  }

  public static boolean setLoadPending(GemsBlitz blitz, boolean loadPending)
  {
    return blitz.loadPending = loadPending;
  }

  public static boolean isLaunchingActivity(GemsBlitz blitz)
  {
    return blitz.launchingActivity;
  }

  public static boolean setShowingLoading(GemsBlitz blitz, boolean showingLoading)
  {
    return blitz.showingLoading = showingLoading;
  }

  public static boolean setLaunchingActivity(GemsBlitz blitz, boolean launchingActivity)
  {
    return blitz.launchingActivity = launchingActivity;
  }

  private static final String TAG = GemsBlitz.class.getSimpleName();
  private View loadingView = null;
  private final ProgressDialog progressDialog = null;
  private final AlertDialog alertDialog = null;

  private final QuitDialogClickListener quitDialogListener = null;
  private String packageName;
  private List<ItemData> items;
  /**
   * Set in onStart while AppLifecycleState is enabled and cleared again in onResume; it is static,
   * so it is shared by every instance in the process.
   */
  private static boolean restarting = false;
  /**
   * Static, so an activity recreated after the first onInitComplete hides the loading layout in
   * init instead of showing it again.
   */
  private static boolean initPending = true;
  /**
   * Starts true so that the first onResume proceeds (and flips it to false) instead of finishing.
   */
  private boolean resumed = true;
  private boolean leavingForActivity = false;
  private boolean launchingActivity = false;
  private boolean startGameCallback = false;
  private boolean loadPending = false;
  private boolean showingLoading = false;
  private static GemsBlitz instance = null;
  /**
   * Time the game board was entered; read in onPause() to track the time spent in game boards.
   */
  private long sceneEnterTime = System.currentTimeMillis();
  private boolean pausedByFocus = false;
  protected boolean destroyed;

  /**
   * Created once and reposted after every dialog transaction committed by showDialogFragment.
   */
  private final Runnable dialogRunnable = new FragmentTransactionFlush(this);

  public native void callLuaFunction(String functionName);

  public native void callLuaFunctionWithParam(String functionName, String param);

  public static GemsBlitz getInstance() {
    return instance;
  }

  public void ensureBlitzData() {
    // && binds tighter than ||, so the request is sent when loading is showing, or when no items
    // are loaded yet and a spin list exists. With items loaded and no loading shown, nothing is
    // requested.
    if(this.showingLoading || this.items == null && ServiceLocator.getSpinManager().hasSpinList()) {
      this.loadPending = false;
      ServiceLocator.getRequestService().requestBlitzData(new BlitzMessageCallback(this));
    }

  }

  @Override
  public ItemData findItem(String wantedItemId) {
    // Linear scan that returns the first item whose id equals the wanted id. Items with a null id
    // are skipped, and null is returned when the list is not loaded or nothing matches.
    if(wantedItemId == null) {
      return null;
    } else {
      if(this.items != null) {
        Iterator iterator = this.items.iterator();

        ItemData item;
        String itemId;
        do {
          if(!iterator.hasNext()) {
            return null;
          }

          item = (ItemData)iterator.next();
          itemId = item.getItemId();
        } while(itemId == null || !itemId.equals(wantedItemId));

        return item;
      } else {
        return null;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set before anything else, so getInstance returns the most recently created activity, even
    // one whose creation later fails.
    instance = this;

    // A failing Log.init is only logged, so activity creation still continues.
    try {
      Log.init(getApplicationContext(), true);
    } catch (Exception e) {
      Log.i(TAG, "Bad crash here! - " + e.toString());
    }

    this.packageName = this.getPackageName();
    GemsBlitzGameBindings.setGemsBlitzBindingsDelegate(this);
    // Only the launch intent decides this; onNewIntent does not update it, so game-board timing in
    // onPause and onResume follows the original launch.
    this.startGameCallback = "Gems_startGame".equals(this.getIntent().getStringExtra("LUA_CALLBACK"));
  }

  @Override
  public void init() {
    super.init();

    if (!initPending) {
      hideLoadingLayout();
    } else {
      this.showLoadingLayout();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    AppLifecycleState.clearFlag();
    if(startGameCallback) {
      // Measured from sceneEnterTime, which onResume resets, so each logged value covers one
      // resume-to-pause span in milliseconds.
      Analytics.getInstance().logTiming("time_in_game_boards", (System.currentTimeMillis() - this.sceneEnterTime));
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    this.ensureBlitzData();
    if(this.startGameCallback) {
      this.sceneEnterTime = System.currentTimeMillis();
    }

    // Reaching here with resumed false means the last onStop followed returnToHome or
    // showRoundResults and no new intent arrived since; the activity then finishes and the process
    // is killed instead of reshowing a stale scene.
    if(!this.launchingActivity) {
      if(!this.resumed) {
        this.finish();
        AppLifecycleState.killProcess();
        return;
      }

      // Trace: when the app is backgrounded normally, onStop sets resumed true and this line sets
      // it false again. After returnToHome, leavingForActivity keeps onStop from setting it, so
      // the next onResume finishes unless onNewIntent restores it first.
      this.resumed = false;
    } else {
      // Coming back from an activity started by openSpinOrShop refreshes the scene and bypasses
      // the finish check.
      this.callLuaCallback("Gems_refreshActiveScene");
    }

    // Cleared so that later resumes go through the resumed check again.
    this.launchingActivity = false;
    AppLifecycleState.disable();
    if(restarting) {
      restarting = false;
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    if(AppLifecycleState.isEnabled()) {
      restarting = true;
    }
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Leaving on purpose (returnToHome, showRoundResults or openSpinOrShop) leaves resumed
    // untouched; any other stop marks the activity as safe to resume.
    if(!this.leavingForActivity && !this.launchingActivity) {
      this.resumed = true;
    }

    this.leavingForActivity = false;
  }

  @Override
  protected void onDestroy() {
    this.destroyed = true;
    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A new intent means the scene should be shown, so the next onResume must not finish the
    // activity.
    this.resumed = true;
    this.setIntent(intent);
    if(intent.hasExtra("fromRoundResultsStartTime")) {
      this.getIntent().putExtra("fromRoundResultsStartTime", intent.getExtras().getLong("fromRoundResultsStartTime"));
    } else {
      this.getIntent().removeExtra("fromRoundResultsStartTime");
    }

    // The loading text depends on the callback of the current intent, so it is recomputed after
    // setIntent.
    if(this.loadingView instanceof FancyLoadingLayout) {
      this.setLoadingTextFor((FancyLoadingLayout)this.loadingView);
    }

    this.startFromIntent(intent);
  }

  @Override
  public String readAsset(String assetPath) {
    byte[] data = AppInfo.readAssetBytes(this.getApplicationContext(), assetPath);
    // Bytes are decoded with the platform default charset; a missing or empty asset yields "".
    return data != null && data.length > 0?new String(data):"";
  }

  @Override
  public String getStringResource(String resourceName) {
    // getIdentifier returns 0 when no such string exists, and the name itself is then returned,
    // e.g. "missing_key" gives "missing_key".
    int resourceId = this.getResources().getIdentifier(resourceName, "string", this.packageName);
    return resourceId != 0?this.getString(resourceId):resourceName;
  }

  @Override
  public String getFormattedString(String resourceName, String arg) {
    int resourceId = this.getResources().getIdentifier(resourceName, "string", this.packageName);
    // arg is the only format argument; as above, an unknown name returns the name unformatted.
    return resourceId != 0?this.getString(resourceId, new Object[]{arg}):resourceName;
  }

  @Override
  public void onInitComplete() {
    this.startFromIntent(this.getIntent());
    // Cleared after the first start so that init in a later instance hides the loading layout.
    initPending = false;
  }

  private void startFromIntent(Intent intent) {
    this.applyVolumes();
    UiThread.runOnUiThread(new BlitzIntentRunnable(this, intent));
    if (getIntent().hasExtra("fromRoundResultsStartTime")) {
      // Dividing the elapsed milliseconds by 100 gives tenths of a second, e.g. 2500 ms logs "25".
      long offsetTimeToGetGemsBlitz = (System.currentTimeMillis() - getIntent().getExtras().getLong("fromRoundResultsStartTime")) / 100;
      Analytics.getInstance().logEvent("client_performance_tracking", "open_from_round_results", "time_to_load", DeviceInfo.getDeviceId(this), DeviceInfo.getOsVersion(this), Long.toString(offsetTimeToGetGemsBlitz), null);
    }
  }

  private void routeIntent(Intent intent, boolean onResume) {
    String callback = intent.getStringExtra("LUA_CALLBACK");
    // Branch order matters: while items are still null, any callback except the tutorial waits for
    // data. It shows loading and sets showingLoading so that ensureBlitzData requests data, or it
    // goes home when a load is pending or there are no spins. A null callback always goes home.
    if (callback != null && !"Gems_showTutorialFromList".equals(callback) && this.items == null) {
      if (!this.loadPending && ServiceLocator.getSpinManager().hasSpins()) {
        showLoadingLayout();
        this.showingLoading = true;
      } else {
        hideLoadingLayout();
        this.returnToHome();
      }

    } else if (callback == null) {
      hideLoadingLayout();
      this.returnToHome();
    } else if ("Gems_startGame".equals(callback)) {
      hideLoadingLayout();
      // Without a gameId extra the default -1 fails the check, and the player is sent home instead
      // of starting a game.
      long gameId = intent.getLongExtra("gameId", -1L);
      if (gameId >= 0L) {
        this.callLuaCallbackWithParam(callback, Long.toString(gameId));
      } else {
        this.returnToHome();
      }

    } else {
      hideLoadingLayout();
      this.callLuaCallback(callback);
    }
  }

  @Override
  public void openSpinOrShop() {
    // While a launch is in flight, repeat calls do nothing. Setting launchingActivity makes onStop
    // leave resumed alone and makes the next onResume refresh the scene.
    if(!this.launchingActivity) {
      if("Gems_startSlotMachine".equals(this.getIntent().getStringExtra("LUA_CALLBACK")) && ServiceLocator.getGiftingManager().isGiftingEnabled() && ExperimentConfig.isSpinMoreEnabled()) {
        this.showGiftDialog();
        Analytics.getInstance().logEvent("flows",
          "gifting",
          "spin_more",
          null,
          null,
          "1",
          null);
      } else {
        this.launchingActivity = true;
        this.startActivity(new Intent(this, ActivityRouter.getInstance().getSlotMachineActivity()));
      }
    }

  }

  @Override
  public void returnToHome() {
    // Any open round-results screen is closed first so it does not stay above home or the game
    // board.
    if(GemsRoundResultsActivity.getInstance() != null) {
      GemsRoundResultsActivity.getInstance().finish();
    }

    // Makes onStop skip setting resumed, so unless a new intent arrives the next onResume finishes
    // this activity and kills the process.
    this.leavingForActivity = true;
    // With no spins, home is opened with CLEAR_TOP. With fromHelp, the game board and then help
    // are brought forward, so help ends on top. Otherwise only the game board is reordered to the
    // front.
    if(!ServiceLocator.getSpinManager().hasSpins()) {
      this.startActivity((new Intent(this, ActivityRouter.getInstance().getHomeActivity())).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    } else if(getIntent().getBooleanExtra("fromHelp", false)) {
      this.startActivity((new Intent(this, ActivityRouter.getInstance().getGameBoardActivity())).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
      this.startActivity((new Intent(this, GemsHelpActivity.class)).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    } else {
      this.startActivity((new Intent(this, ActivityRouter.getInstance().getGameBoardActivity())).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

  }

  @Override
  public void showRoundResults(int roundResult, String moveJson) {
    // Marks a deliberate exit like returnToHome, so returning here without a new intent finishes
    // the activity.
    this.leavingForActivity = true;
    UiThread.runOnUiThread(new MoveActivityLauncher(this, roundResult, moveJson));
  }

  private void showGiftDialog() {
    BaseDialogFragment giftDialog = GameManager.getGameManager().createGiftingDialog(this, new GiftingDialogListener(this));
    this.showDialogFragment(giftDialog);
  }

  @Override
  public void setLoadingState(String action, boolean show) {
    UiThread.runOnUiThread(new SpinLoadRunnable(this, show));
  }

  private void setLoadingVisible(boolean load) {
    UiThread.runOnUiThread(new BlitzRefreshRunnable(this, load));
  }

  public boolean hasBeenDestroyed() {
    return this.destroyed;
  }

  @Override
  public void onSceneClosed() {
  }

  private void applyVolumes() {
    WFUserPreferences prefs = ServiceLocator.getSpinManager().getUserPreferences();
    // Preference values are scaled by 1/100 for Cocos2dxHelper, e.g. 75 becomes 0.75.
    Cocos2dxHelper.setEffectsVolume(prefs.getSoundEffectsVolume() / 100.0F);
    Cocos2dxHelper.setBackgroundMusicVolume(prefs.getMusicVolume() / 100.0F);
  }

  public void callLuaCallback(String lcbName) {
    // Lua calls are queued on the Cocos2d-x GL thread via runOnGLThread instead of running on the
    // caller's thread.
    super.runOnGLThread(new LuaFunctionCallRunnable(this, lcbName));
  }

  public void callLuaCallbackWithParam(String lcbName, String param) {
    super.runOnGLThread(new LuaFunctionParamCallRunnable(this, lcbName, param));
  }

  @Override
  public Cocos2dxGLSurfaceView onCreateView() {
    return new BlitzGLSurfaceView(this, this);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // pausedByFocus allows only one Gems_pauseGame per loss of focus; regaining focus re-arms it.
    if(!hasFocus) {
      if(!this.pausedByFocus) {
        this.callLuaCallback("Gems_pauseGame");
        this.pausedByFocus = true;
      }
    } else {
      this.pausedByFocus = false;
    }

  }

  private void setLoadingTextFor(FancyLoadingLayout loader) {
    String callback = this.getIntent().getStringExtra("LUA_CALLBACK");
    // Tutorial and slot-machine callbacks get their own text; every other callback, null included,
    // gets the game text.
    if("Gems_showTutorialFromList".equals(callback)) {
      loader.setLoadingText(this.getString(R.string.tutorial_cocos_loading));
    } else if("Gems_startSlotMachine".equals(callback)) {
      loader.setLoadingText(this.getString(R.string.slots_cocos_loading));
    } else {
      loader.setLoadingText(this.getString(R.string.game_cocos_loading));
    }

  }

  protected void showLoadingLayout() {
    // Does nothing if any loading view is already attached, including the transparent one.
    if(this.loadingView == null) {
      this.loadingView = new FancyLoadingLayout(this.getContext());
      this.setLoadingTextFor((FancyLoadingLayout)this.loadingView);
      this.mCocos2dxRootView.addView(this.loadingView);
    }

  }

  public void hideLoadingLayout() {
    // Removes whichever loading view is attached, fancy or transparent, so a later show creates a
    // fresh one.
    if(this.loadingView != null) {
      this.mCocos2dxRootView.removeView(this.loadingView);
      this.loadingView = null;
    }

  }

  public void showTransparentLoading() {
    // Hiding first ensures only one loading view is ever attached to the root view.
    this.hideLoadingLayout();
    LayoutInflater inflater = LayoutInflater.from(this.getContext());
    this.loadingView = inflater.inflate(R.layout.gems_game_transparent_loading, null);
    this.mCocos2dxRootView.addView(this.loadingView);
  }

  public void showDialogFragment(BaseDialogFragment fragment) {
    // The "dialog" + id tag keeps the same dialog from being added twice. commitAllowingStateLoss
    // lets the commit go through even after state is saved, and the posted runnable follows every
    // commit.
    if(this.getSupportFragmentManager() != null && this.getSupportFragmentManager().findFragmentByTag("dialog" + fragment.getDialogId()) == null) {
      FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
      ft.add(fragment, "dialog" + fragment.getDialogId());
      ft.commitAllowingStateLoss();
      UiThread.runOnUiThread(dialogRunnable);
    }

  }

}
