/*
 * Shows the results of a game's rounds in a tabbed pager and sets the play, resign, chat and nudge
 * buttons from the game service's current move. At the end of a round it submits the pending move
 * once, shows an interstitial ad and logs each ad step under one tracking id. It then opens the
 * game-over popup at most once. Separate listener, runnable and callback classes drive it through
 * the static accessors, sharing the flags moveSending, nextGameLoaded, gameOverShown and
 * roundIndex. onResume does the submit first and the game-over check second, and every exit
 * through finish reopens the home tabs.
 */
package com.meldelix.gems.ui.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.meldelix.gems.AdFactory;
import com.meldelix.gems.AppHolder;
import com.meldelix.gems.ActivityRouter;
import com.meldelix.gems.Analytics;
import com.meldelix.gems.BaseGameState;
import com.meldelix.gems.BaseGemsFragment;
import com.meldelix.gems.BaseSettingsActivity;
import com.meldelix.gems.CustomTypefaceSpan;
import com.meldelix.gems.DialogType;
import com.meldelix.gems.DisplayUtils;
import com.meldelix.gems.EventBus;
import com.meldelix.gems.ExperimentConfig;
import com.meldelix.gems.FontUtils;
import com.meldelix.gems.GameManager;
import com.meldelix.gems.GameStateEvent;
import com.meldelix.gems.MoveCallback;
import com.meldelix.gems.MoveSubmitRunnable;
import com.meldelix.gems.RateMeHelper;
import com.meldelix.gems.RoundResultsAdDelegate;
import com.meldelix.gems.RoundResultsBackClickListener;
import com.meldelix.gems.RoundResultsCompleteRunnable;
import com.meldelix.gems.RoundResultsDialogRunnable;
import com.meldelix.gems.RoundResultsFinishRunnable;
import com.meldelix.gems.RoundResultsNudgeClickListener;
import com.meldelix.gems.RoundResultsPagerAdapter;
import com.meldelix.gems.RoundResultsRefreshCallback;
import com.meldelix.gems.RoundResultsRetryClickListener;
import com.meldelix.gems.RoundResultsShareClickListener;
import com.meldelix.gems.RoundResultsSubmitCallback;
import com.meldelix.gems.RoundResultsTabClickListener;
import com.meldelix.gems.GameFetchCallback;
import com.meldelix.gems.ScoredGameState;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.ScreenId;
import com.meldelix.gems.UiThread;
import com.meldelix.gems.app.GemsApplication;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.settings.GemsHelpActivity;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.TextView;

import java.util.UUID;

/**
 * Implements InterstitialAdListener so that the Facebook interstitial created in
 * loadInterstitialAd reports its load, click, display, dismiss and error events to this activity.
 */
public class GemsRoundResultsActivity extends BaseSettingsActivity implements InterstitialAdListener {
  private static final String className = GemsRoundResultsActivity.class.getSimpleName();
  /**
   * Set in onCreate and cleared in finish, so getInstance returns null before creation and after
   * finishing through this class's finish.
   */
  private static GemsRoundResultsActivity sInstance = null;
  private View playButton;
  private TextView playButtonText;
  private TextView playRemainingText;
  private View chatButton;
  private TextView chatBadgeText;
  private View resignButton;
  private View nudgeButton;
  private ViewPager roundResultsPager;
  private WFNewAlertDialogFragment loadingDialog;
  /**
   * True from submitMove until a helper clears it through setMoveSending; drives the loading
   * dialog and blocks isFinalRound while the move is still being sent.
   */
  private boolean moveSending;
  /**
   * Guards loadNextGameIfNeeded so that a move is submitted and an ad queued only once per end of
   * round; pressing play resets it.
   */
  private boolean nextGameLoaded = false;
  /**
   * Keeps the game-over popup to a single opening, however often checkGameOver is retried by
   * onResume or the ad callbacks.
   */
  private boolean gameOverShown = false;
  private boolean statsLogged = false;
  /**
   * Round number of the last submitted move; isFinalRound adds one, so a stored 5 counts as the
   * sixth round.
   */
  private int roundIndex = 0;

  private InterstitialAd facebookInterstitialAd;
  private com.meldelix.sdk.mobileads.InterstitialAd meldelixInterstitialAd;
  /**
   * Chosen once in setupAds; it only picks the network label logged when an attempt begins.
   */
  private boolean useFacebookAds;
  /**
   * New for each interstitial attempt and cleared to null after the ad is displayed, dismissed or
   * fails.
   */
  private String adTrackingId;
  /**
   * Milliseconds since the epoch when the attempt began; ad events log durations measured from
   * this or from adLoadedTime.
   */
  private long attemptStartTime;
  private long adLoadedTime;

  // region Accessors

  public static long getAttemptStartTime(GemsRoundResultsActivity activity) {
    return activity.attemptStartTime;
  }

  public static InterstitialAd getInterstitialAd(GemsRoundResultsActivity activity) {
    return activity.facebookInterstitialAd;
  }

  public static com.meldelix.sdk.mobileads.InterstitialAd getMeldelixInterstitialAd(GemsRoundResultsActivity activity) {
    return activity.meldelixInterstitialAd;
  }

  public static String getAdTrackingId(GemsRoundResultsActivity activity) {
    return activity.adTrackingId;
  }

  /**
   * Returns the value it stored so a caller can assign and use it in one expression.
   */
  public static String setAdTrackingId(GemsRoundResultsActivity activity, String adTrackingId) {
    activity.adTrackingId = adTrackingId;
    return adTrackingId;
  }

  public static void resignFromActivity(GemsRoundResultsActivity activity) {
    activity.resignGame();
  }

  public static void handleActivityButton(GemsRoundResultsActivity activity, int actionId) {
    activity.handleButtonAction(actionId);
  }

  public static void openNextGameFromActivity(GemsRoundResultsActivity activity, long gameId, boolean showRateMePopup) {
    activity.openNextGame(gameId, showRateMePopup);
  }

  public static boolean isUseFacebookAds(GemsRoundResultsActivity activity) {
    return activity.useFacebookAds;
  }

  /**
   * Clearing the flag here is what lets isFinalRound report the sixth round on the next game-over
   * check.
   */
  public static boolean setMoveSending(GemsRoundResultsActivity activity, boolean moveSending) {
    activity.moveSending = moveSending;
    return moveSending;
  }

  public static void showHelpFromActivity(GemsRoundResultsActivity activity) {
    activity.showHelp();
  }

  public static void refreshViewsFromActivity(GemsRoundResultsActivity activity) {
    activity.refreshViews();
  }

  /**
   * Goes through retryGameOverCheck, the same path the ad callbacks use, so gameOverShown still
   * stops a second popup.
   */
  public static void checkGameOverFromActivity(GemsRoundResultsActivity activity) {
    activity.retryGameOverCheck();
  }

  public static void beginInterstitialAttempt(GemsRoundResultsActivity activity) {
    activity.beginInterstitialAttemptInternal();
  }

  public static void hideLoadingFromActivity(GemsRoundResultsActivity activity) {
    activity.hideLoading();
  }

  public boolean isMoveInFlight() {
    return moveSending;
  }

  // endregion

  // region Activity LifeCycle Methods

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getContentViewId());
    // Set before the readiness check, so getInstance already returns this activity when setupAds
    // hands it to AdFactory.
    sInstance = this;

    // On redirect, onCreate stops before any view is looked up, so the view fields stay null.
    if (redirectIfNotReady()) {
      return;
    }

    setupAds();

    // resign button
    resignButton = findViewById(R.id.button_resign);
    resignButton.setOnClickListener(new RoundResultsBackClickListener(this));

    TextView resignButtonText = (TextView) findViewById(R.id.button_resign_text);
    resignButtonText.setTextSizeBestFitOptions(resignButtonText, resignButtonText.getTextSize(),
        true, false);

    playButton = findViewById(R.id.button_play);
    playButtonText = (TextView) findViewById(R.id.button_play_text);
    playButtonText.setTextSizeBestFitOptions(playButton, playButtonText.getTextSize(),
        true, false);

    playRemainingText = (TextView) findViewById(R.id.button_play_remaining_text);
    playRemainingText.setTextSizeBestFitOptions(playButton, playRemainingText.getTextSize(),
        true, false);

    // The play button's tag holds the string id chosen in updatePlayButton, which
    // handleButtonAction later branches on.
    playButton.setOnClickListener(new RoundResultsTabClickListener(this));

    // find pager and show the current round
    roundResultsPager = (ViewPager) findViewById(R.id.round_results_pager);
    // Converts 15 dp to pixels so the gap between round pages scales with screen density.
    roundResultsPager.setPageMargin(DisplayUtils.dipToPixels(getApplicationContext(), 15));

    // chat views
    chatBadgeText = (TextView) findViewById(R.id.chat_button_badge);
    chatButton = findViewById(R.id.chat_button);
    chatButton.setOnClickListener(new RoundResultsRetryClickListener(this));

    nudgeButton = findViewById(R.id.button_nudge);
    nudgeButton.setOnClickListener(new RoundResultsNudgeClickListener(this));

    // show the details and pager
    refreshViews();

    // show the navigation tabs
    final PagerSlidingTabStrip strip = (PagerSlidingTabStrip) findViewById(R.id.round_results_pager_tab_strip);
    strip.setShouldExpand(true);
    strip.setDividerColorResource(R.color.tab_divider);
    strip.setTabBackground(getResources().getColor(R.color.transparent));
    strip.setIndicatorHeight(4);
    strip.setIndicatorColor(getResources().getColor(R.color.tab_indicator));
    // The typeface asset path comes from a string resource rather than a literal.
    strip.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.kietiv_bold_italic)), Typeface.NORMAL);
    strip.setTextSize(DisplayUtils.dipToPixels(getApplicationContext(), 16));
    strip.setTextColorResource(R.drawable.round_results_tab_text_states);
    strip.setAllCaps(false);
    strip.setIndicatorBottomMargin(1.5f);
    // refreshViews above has already set the pager's adapter, which the strip reads when it is
    // bound here.
    strip.setViewPager(roundResultsPager);

    //help button
    final View helpButton = findViewById(R.id.help_button);
    helpButton.setOnClickListener(new RoundResultsShareClickListener(this));

    // track that a game was opened
    Analytics.getInstance().logEvent("games_opened");

    // grab the next game
    long nextGameId = getIntent().getLongExtra("nextGameId", 0L);
    if (nextGameId > 0L) {
      ServiceLocator.getGameService().fetchGame(nextGameId, new RoundResultsSubmitCallback(this, null));
    }

    // check if the rate me popup needs to be shown
    if (getIntent().getBooleanExtra("rateMePopup", false)) {
      RateMeHelper.showRateMePopup(this);
    }

    // check if the chat popup needs to be shown
    if (getIntent().getBooleanExtra("viewChat", false)) {
      openChat();
    }
  }

  @Override
  protected void onResume() {
    // The event subscription is made only when the intent carries no endOfRound extra at all;
    // onPause unregisters on every pause.
    super.onResume();

    if (isStartOfRound()) {
      EventBus.getInstance().register(this, GameStateEvent.class);
    }

    // loadNextGameIfNeeded returns false on every path, so checkGameOver always runs, and the
    // loading dialog is updated only when no popup was opened.
    if (!loadNextGameIfNeeded() && !checkGameOver()) {
      showOrHideLoading();
    }

    if (meldelixInterstitialAd != null) {
      meldelixInterstitialAd.onResumeActivity();
    }

    // Rebuilds the views on every resume so changes made while another screen was in front appear.
    refreshViews();
  }

  @Override
  public void onPause() {
    super.onPause();
    EventBus.getInstance().unregister(this, new Class[]{GameStateEvent.class});

    if (meldelixInterstitialAd != null) {
      meldelixInterstitialAd.onPauseActivity();
    }
  }

  @Override
  public void onDestroy() {
    // Ads are released before the base class tears the activity down.
    destroyAds();
    super.onDestroy();
  }

  // endregion

  // region Public Methods

  protected boolean redirectIfNotReady() {
    // Leaves when native routing is off or the game is not ready, posting the finish runnable and
    // reporting true so onCreate returns early.
    if (!ActivityRouter.nativeRouting || !isGameReady()) {
      UiThread.runOnUiThreadImmediate(new RoundResultsFinishRunnable(this));
      return true;
    }
    return false;
  }

  protected boolean isGameReady() {
    // check if we have a session
    if (ServiceLocator.getSessionManager().getCurrentUser() == null) {
      return false;
    }

    // the game state is ready when it is missing or fully loaded
    ScoredGameState gameState = GameManager.getInstance().getCurrentGameState();
    // A missing game state counts as ready; a present one needs both game data and round data, so
    // a state with game data but no round data is not ready.
    return gameState == null || (gameState.getGameData() != null && gameState.getRoundData() != null);
  }

  protected boolean loadNextGameIfNeeded() {
    BaseGameState move = ServiceLocator.getGameService().getCurrentMove();
    // Acts only with a pending move, on the first call, and when the intent's endOfRound extra is
    // true; the move is submitted before the interstitial is queued.
    if (move != null && !nextGameLoaded && isEndOfRound()) {
      nextGameLoaded = true;
      submitMove();
      showInterstitial();
    }
    return false;
  }

  public void openChat() {
    Intent intent = new Intent(this, ActivityRouter.getInstance().getChatActivityClass());
    startActivity(intent);
  }

  /**
   * showLoading does nothing when a dialog already exists, so calling this on every resume does
   * not stack dialogs.
   */
  public void showOrHideLoading() {
    if (moveSending) {
      showLoading(R.string.game_move_sending);
    } else {
      hideLoading();
    }
  }

  public void refreshOnUiThread() {
    // Posts the rebuild to the UI thread, since onRoundResult and the submit paths may run
    // elsewhere.
    UiThread.runOnUiThread(new RoundResultsCompleteRunnable(this));
  }

  // endregion

  // region Protected Methods

  protected void submitMove() {
    // check if we have a move to submit
    BaseGameState gameState = ServiceLocator.getGameService().getCurrentMove();
    // Three early exits leave moveSending unchanged: no pending move, no moveJSON extra, or no
    // signed-in user.
    if (gameState == null) {
      return;
    }

    // get the move data to submit
    String moveJSON = getMoveJSON();
    if (moveJSON == null) {
      return;
    }

    // check if we have a session
    if (ServiceLocator.getSessionManager().getCurrentUser() != null) {
      // roundIndex is stored before the flag is raised so isFinalRound sees the submitted round as
      // soon as the send completes.
      roundIndex = gameState.getRoundNumber();
      moveSending = true;
      UiThread.runOnUiThread(new MoveSubmitRunnable(this, gameState, moveJSON));
    }
  }

  /**
   * Logs the round stats once, then settles the match only when the score for roundNumber is
   * sufficient; otherwise it just refreshes the views.
   */
  public void onRoundResult(long gameId, int roundNumber, boolean nextGameAvailable) {
    ScoredGameState gameState = GameManager.getInstance().getCurrentGameState();
    logRoundStats(gameState);

    // send api move call
    if (gameState != null && gameState.isScoreSufficient(roundNumber)) {
      // check for draw
      WFGame.WFGameDisplayState matchWinner = gameState.getMatchWinner();
      // A draw sends no winner; an opponent win sends the opponent's id, and any other match state
      // sends the user's own id.
      if (WFGame.WFGameDisplayState.DRAW == matchWinner) {
        sendDefaultAction(gameId, nextGameAvailable);
      }
      // check for loss
      else if (WFGame.WFGameDisplayState.WON_OPPONENT == matchWinner) {
        // submit the move for the winning player
        long winnerId = gameState.getOpponent().getUserId();
        sendGameAction(gameId, winnerId, nextGameAvailable);
      } else {
        // submit the move for the winning player
        long winnerId = gameState.getUser().getUserId();
        sendGameAction(gameId, winnerId, nextGameAvailable);
      }
    } else {
      // refresh on the UI thread
      refreshOnUiThread();
    }
  }

  private void sendGameAction(long gameId, final long winnerId, boolean nextGameAvailable) {
    // Without a next game the action is sent with no callback and the views refresh at once; with
    // one, the callback from createCallback handles the result instead.
    if (!nextGameAvailable) {
      // submit the move for the winning player
      ServiceLocator.getGameService().submitGameAction(gameId, winnerId);

      // perform refresh
      refreshOnUiThread();
    } else {
      // submit with a callback for the results
      ServiceLocator.getGameService().submitGameAction(gameId, winnerId, createCallback());
    }
  }

  private void sendDefaultAction(long gameId, boolean nextGameAvailable) {
    // The draw counterpart of sendGameAction: skipGame when no next game follows, otherwise a
    // default move carrying the refresh callback.
    if (!nextGameAvailable) {
      // end the match without a winner
      ServiceLocator.getGameService().skipGame(gameId);

      // perform refresh
      refreshOnUiThread();
    } else {
      // submit with a callback for the results
      ServiceLocator.getGameService().sendDefaultMove(gameId, createCallback());
    }
  }

  /**
   * Both submit paths that expect a result take their callback from this factory.
   */
  protected MoveCallback createCallback() {
    return new RoundResultsRefreshCallback(this);
  }

  protected String getMoveJSON() {
    Intent intent = getIntent();
    // Null when there is no intent or no moveJSON extra, which makes submitMove return without
    // sending.
    return intent != null ? intent.getStringExtra("moveJSON") : null;
  }

  protected void logRoundStats(ScoredGameState gameState) {
    // Logged at most once per activity, and only for a round count above zero.
    if (gameState != null && !statsLogged) {
      statsLogged = true;
      int roundNumber = gameState.getRoundCount();
      if (roundNumber > 0) {
        // Score at index 1 minus score at index 2 for the latest round; for example 40 and 25 give
        // 15, which appears in the event as the string "15".
        int playerOneScoreGained = gameState.getScore(1, roundNumber)
            - gameState.getScore(2, roundNumber);
        int playerTwoScoreGained = gameState.getScore(1, roundNumber)
            - gameState.getScore(2, roundNumber);

        // For example a round count of 3 gives the label "round_3"; the player label follows
        // isSecondPlayer.
        String round = String.format("round_%d", roundNumber);
        String player = gameState.isSecondPlayer() ? "player_2"
            : "player_1";
        String gameId = Long.toString(gameState.getGameId());
        Analytics.getInstance().logEvent("round_stats",
            "round_rollup", "score_difference", round, player,
            Integer.toString(playerOneScoreGained), gameId);
        Analytics.getInstance().logEvent("game_stats",
            "game_rollup", "score_difference", round, player,
            Integer.toString(playerTwoScoreGained), gameId);
      }
    }
  }

  /**
   * Returns true only when it has just opened the popup; the two triggers share gameOverShown, so
   * only the first match opens it.
   */
  public boolean checkGameOver() {
    ScoredGameState gameState = GameManager.getInstance().getCurrentGameState();
    if (gameState != null) {
      // check if unviewed game completed or in play
      if (!gameOverShown && isUnviewedGameState(gameState)) {
        gameOverShown = true;
        openGameOverPopup();
        return true;
      } // check if the move completed the game
      else if (!gameOverShown && isFinalRound()) {
        gameOverShown = true;
        openGameOverPopup();
        return true;
      }
    }
    return false;
  }

  protected boolean isUnviewedGameState(ScoredGameState gameState) {
    // check if the move completes the game or unviewed game on backend
    Intent intent = getIntent();
    // Needs the game to be over or at round 6 or later, and the unviewedGameState extra; for
    // example round 6 without that extra gives false.
    return gameState != null
        && (gameState.isGameOver()
        || gameState.getRoundNumber() >= 6)
        && intent != null
        && intent.getBooleanExtra("unviewedGameState", false);
  }

  /**
   * True only when the intent says endOfRound, the submitted round completes six rounds and the
   * server has answered it.
   */
  protected boolean isFinalRound() {
    // check if the move completes the game

    if (isEndOfRound()) {
      // For example a submitted roundIndex of 5 gives 6, but while moveSending is still true this
      // returns false until a later check.
      int roundCount = roundIndex + 1;
      return roundCount == 6 && !moveSending;
    }
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // check if the game over popup finished
    if (requestCode == 555
        && resultCode == 1) {
      BaseGameState gameState = ServiceLocator.getGameService().getCurrentMove();
      if (gameState != null) {
        showLoading(R.string.game_creating);
        createRematch(gameState.getGameId(), new GameFetchCallback(this, null));
      }
    }
  }

  protected void updatePagerPosition() {
    // The cast assumes the current move is a ScoredGameState whenever one exists.
    ScoredGameState gameState = (ScoredGameState) ServiceLocator.getGameService().getCurrentMove();
    if (gameState == null || isStartOfRound()) {
      roundResultsPager.setCurrentItem(0);
    } else {
      // The round count is clamped to pages 0 to 3; for example 5 rounds selects page 3 and 2
      // rounds selects page 2.
      int pagerIndex = Math.max(
          Math.min(gameState.getRoundCount(), 3),
          0);
      roundResultsPager.setCurrentItem(pagerIndex);
    }
  }

  private void loadInterstitialAd() {
    // Instantiate the interstitial ad
    facebookInterstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
    facebookInterstitialAd.setAdListener(this);
    facebookInterstitialAd.loadAd();
  }

  @Override
  public void onAdClicked(Ad ad) {
    // Ad events share one shape: action, network, tracking id and session id, then an elapsed time
    // in milliseconds; click and load time use adLoadedTime minus attemptStartTime, so an attempt
    // at 1000 and a load at 1800 log "800".
    Analytics
        .getInstance()
        .logEvent("ad_tracking", "clickedInterstitial",
            "facebook", adTrackingId, Analytics.getSessionTracker().getSessionId(), "MOB_GEMS_I12",
            Long.toString(adLoadedTime - attemptStartTime), "4.4.1", true);
  }

  @Override
  public void onAdLoaded(Ad ad) {
    adLoadedTime = System.currentTimeMillis();
    Analytics
        .getInstance()
        .logEvent("ad_tracking", "adLoaded",
            "facebook", adTrackingId, Analytics.getSessionTracker().getSessionId(), "MOB_GEMS_I12",
            Long.toString(adLoadedTime - attemptStartTime), "4.4.1", true);
  }

  @Override
  public void onError(Ad ad, AdError error) {
    // Elapsed time here runs from the attempt's start to now, since no load time exists for a
    // failed ad.
    Analytics
        .getInstance()
        .logEvent("ad_tracking", "failedInterstitial",
            "facebook", adTrackingId, Analytics.getSessionTracker().getSessionId(), "MOB_GEMS_I12",
            Long.toString(System.currentTimeMillis() - attemptStartTime), "4.4.1", true);

    adTrackingId = null;
    // With no ad to show, the game-over check is retried so the popup can still open.
    retryGameOverCheck();
  }

  @Override
  public void onInterstitialDismissed(Ad ad) {
    // Display and dismissal measure from adLoadedTime to now instead of from the attempt's start.
    Analytics
        .getInstance()
        .logEvent("ad_tracking", "dismissedInterstitial",
            "facebook", adTrackingId, Analytics.getSessionTracker().getSessionId(), "MOB_GEMS_I12",
            Long.toString(System.currentTimeMillis() - adLoadedTime), "4.4.1", true);

    adTrackingId = null;
    retryGameOverCheck();
  }

  @Override
  public void onInterstitialDisplayed(Ad ad) {
    Analytics
        .getInstance()
        .logEvent("ad_tracking", "displayedInterstitial",
            "facebook", adTrackingId, Analytics.getSessionTracker().getSessionId(), "MOB_GEMS_I12",
            Long.toString(System.currentTimeMillis() - adLoadedTime), "4.4.1", true);

    // Only the id is cleared here; the game-over recheck waits until the ad is dismissed.
    adTrackingId = null;
  }

  private void retryGameOverCheck() {
    checkGameOver();
  }

  /**
   * Facebook is used only when the experiment round count is above 1; the Meldelix interstitial is
   * created whenever ads can be shown. useFacebookAds stays false when ads are off.
   */
  private void setupAds() {
    if (canShowAds()) {
      if (ExperimentConfig.getRoundCount() > 1) {
        useFacebookAds = true;
        loadInterstitialAd();
      } else {
        useFacebookAds = false;
      }

      // getInstance returns this activity because onCreate set sInstance before calling setupAds.
      meldelixInterstitialAd = AdFactory.createMeldelixInterstitial(getInstance());
      meldelixInterstitialAd.setDelegate(new RoundResultsAdDelegate(this));
    }
  }

  private void showInterstitial() {
    // Only posts the ad runnable to the UI thread; beginInterstitialAttempt marks the start of an
    // attempt separately.
    UiThread.runOnUiThread(new RoundResultsDialogRunnable(this));
  }

  private void beginInterstitialAttemptInternal() {
    // A fresh random id ties together all ad events of one attempt; the attempt event itself logs
    // no elapsed time.
    adTrackingId = UUID.randomUUID().toString();
    attemptStartTime = System.currentTimeMillis();

    // The label follows useFacebookAds, so with that flag false the other network's name is
    // logged.
    String network = useFacebookAds ? "facebook" : "zade";

    Analytics
        .getInstance()
        .logEvent("ad_tracking", "attemptInterstitial",
            network, adTrackingId, Analytics.getSessionTracker().getSessionId(), "MOB_GEMS_I12", null, "4.4.1", true);

  }

  private void destroyAds() {
    if (meldelixInterstitialAd != null) {
      // The fields are nulled so that the null checks in onResume and onPause skip the released
      // ads.
      meldelixInterstitialAd.destroy();
      meldelixInterstitialAd = null;
    }

    if (facebookInterstitialAd != null) {
      facebookInterstitialAd.destroy();
      facebookInterstitialAd = null;
    }
  }

  private boolean canShowAds() {
    // All three must hold: Facebook Connect enabled, the Meldelix ads manager started, and an ads
    // config present on the application, which is cast to AppHolder.
    return
        AppHolder.getInstance().isFacebookConnectEnabled()
            && MeldelixAdsManager.wasStarted()
            && ((AppHolder) getApplication()).getAdsConfig() != null;
  }

  // endregion

  // region Private Methods

  private boolean isEndOfRound() {
    Intent intent = getIntent();
    // Start and end are not opposites: an endOfRound extra set to false makes isEndOfRound and
    // isStartOfRound both false.
    return intent != null && intent.getBooleanExtra("endOfRound", false);
  }

  private boolean isStartOfRound() {
    Intent intent = getIntent();
    return intent != null && !intent.hasExtra("endOfRound");
  }

  private void logGameEntry() {
    BaseGameState gameState = ServiceLocator.getGameService().getCurrentMove();
    if (gameState != null) {
      Analytics.getInstance().logEvent("flows",
          "enter_game", "round_summary",
          "enter", null, String.valueOf(gameState.getGameId()), null);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // Keeping the newest intent makes every extra-based check above read the latest launch values.
    super.onNewIntent(intent);

    // keep the latest intent
    setIntent(intent);
  }

  // endregion

  // region Event Handlers

  public void onEventMainThread(GameStateEvent event) {
    // A null or failed event finishes the activity, which also reopens the home tabs.
    if (event != null && event.isSuccessful()) {
      logGameEntry();
      refreshViews();
    } else {
      finish();
    }
  }

  private void refreshViews() {
    // show the games
    roundResultsPager.setAdapter(new RoundResultsPagerAdapter(this, getSupportFragmentManager(),
        null));

    BaseGameState gameState = ServiceLocator.getGameService().getCurrentMove();

    // update the play button if needed
    updatePlayButton(gameState);

    // update the resign button if needed
    updateResignButton(gameState);

    // update the chat button & badge
    updateChatBadge(gameState);

    // the nudge button is shown while the opponent is to move
    nudgeButton.setVisibility(gameState != null && gameState.isOpponentTurn() && !gameState.isGameOver()
        ? View.VISIBLE : View.GONE);

    // update the current pager item
    updatePagerPosition();
  }

  private void updateChatBadge(BaseGameState gameState) {
    int chatBadgeCount = 0;
    boolean chatButtonVisible = false;
    if (gameState != null) {
      WFGame currentGame =
          ServiceLocator.getGameService().getGameById(gameState.getGameId());
      chatBadgeCount =
          (currentGame == null) ? 0 : currentGame.getNumberOfUnreadChatMessages();
      chatButtonVisible = (gameState.getOpponent() != null);
    }

    // INVISIBLE keeps the chat button's space in the layout, while the badge uses GONE; the badge
    // shows only for an unread count above 0 on a visible button.
    chatButton.setVisibility(chatButtonVisible ? View.VISIBLE : View.INVISIBLE);
    chatBadgeText.setText(String.valueOf(chatBadgeCount));
    chatBadgeText.setVisibility((chatBadgeCount > 0 && chatButtonVisible) ? View.VISIBLE
        : View.GONE);
  }

  private void updateResignButton(BaseGameState gameState) {
    // the resign button is shown when a game exists, is not over and the user has a session,
    // unless this is the second player's game and player 1 already has a move in round 3
    boolean resignVisible =
        gameState != null
            && !gameState.isGameOver()
            && ServiceLocator.getSessionManager().getCurrentUser() != null
            && (!gameState.isSecondPlayer()
            || !((ScoredGameState) gameState).hasMoveAt(1,
            3));
    resignButton.setVisibility(resignVisible ? View.VISIBLE : View.GONE);
  }

  private void updatePlayButton(BaseGameState gameState) {
    // if the game state doesn't exist anymore (not currently being reviewed), or if the game is
    // complete, or if the game is pending, keep the "done" text
    int playStringId = R.string.options_list_item_done;
    int remainingGameCount = 0;
    if (gameState == null
        || gameState.isComplete()
        || ServiceLocator.getGameService().isGamePending(gameState.getGameId())) {
      // keep the "done" text
    } else if (gameState.isMyTurn()) {
      playStringId = R.string.txt_round_results_button_play;
    } else if (gameState.isGameOver() && gameState.getOpponent() != null) {
      playStringId = R.string.txt_round_results_button_rematch;
    } else {
      remainingGameCount =
          ServiceLocator.getGameService().getRemainingGameCount(gameState.getGameId());
      if (remainingGameCount > 0) {
        playStringId = R.string.txt_round_results_button_next;
      }
    }
    playButtonText.setText(playStringId);
    // The string id doubles as the tag that handleButtonAction compares against.
    playButton.setTag(playStringId);

    if (remainingGameCount > 0) {
      playRemainingText.setText(getString(
          R.string.txt_round_results_button_next_remaining, remainingGameCount));
      playRemainingText.setVisibility(View.VISIBLE);
    } else {
      playRemainingText.setVisibility(View.GONE);
    }
  }

  // endregion

  // region Option Handling

  @Override
  public void onOptionSelected(int id, String value) {
    super.onOptionSelected(id, value);
    // Resigning ends this screen after the base class has handled the option.
    if (id == ScreenId.GameFragment_Resign.ordinal()) {
      // exit after resigning
      finish();
    }
  }

  private void resignGame() {
    BaseGameState gameState = ServiceLocator.getGameService().getCurrentMove();
    if (gameState != null) {
      Analytics.getInstance().logEvent("flows",
          "enter_game",
          "round_summary",
          "resign", null, String.valueOf(gameState.getGameId()), null);

      // Does nothing without a current move; otherwise the analytics event is logged before the
      // confirmation opens.
      showResignConfirmation();
    }
  }

  private void handleButtonAction(int actionId) {
    BaseGameState gameState = ServiceLocator.getGameService().getCurrentMove();
    // actionId is the string id from the play button's tag; with no move, a negative id or the
    // done id, the screen just finishes.
    if (gameState == null || actionId < 0 || actionId == R.string.options_list_item_done) {
      finish();
      return;
    }

    if (actionId == R.string.txt_round_results_button_play) {
      if (meldelixInterstitialAd != null) {
        // Pressing play preloads the Meldelix interstitial for the next end of round.
        meldelixInterstitialAd.precache();
      }

      Analytics.getInstance().logEvent("flows",
          "enter_game",
          "round_summary",
          "press_play_first", null,
          String.valueOf(gameState.getGameId()), null);

      // start the game screen
      startActivity(ActivityRouter.getInstance().createGameIntent(getApplicationContext())
          .putExtra("LUA_CALLBACK", "Gems_startGame")
          .putExtra("gameId", gameState.getGameId())
          .putExtra("fromRoundResultsStartTime",
              System.currentTimeMillis()));

      // Reset so that returning here at the next end of round submits that move and shows an ad
      // again.
      nextGameLoaded = false;
    } else if (actionId == R.string.txt_round_results_button_rematch) {
      showLoading(R.string.game_creating);
      createRematch(gameState.getGameId(), new GameFetchCallback(this, null));
    } else if (actionId == R.string.txt_round_results_button_next) {
      WFGame game =
          ServiceLocator.getGameService().getNextGame(gameState.getGameId());
      if (game != null) {
        // Falls back to finish when the service has no next game.
        openNextGame(game.getGameId(), shouldShowRateMe());
      } else {
        finish();
      }
    } else {
      finish();
    }
  }

  private void showHelp() {
    BaseGameState gameState = ServiceLocator.getGameService().getCurrentMove();
    if (gameState != null) {
      Analytics.getInstance().logEvent("flows",
          "enter_game",
          "round_summary",
          "help_screen", null, String.valueOf(gameState.getGameId()), null);

      startActivity(new Intent(this, GemsHelpActivity.class));
    }
  }

  private void openNextGame(long gameId, boolean showRateMePopup) {
    // exit the current activity
    super.finish();

    // start the new activity
    Intent intent = new Intent(this, ActivityRouter.getInstance().getGameActivityClass());
    intent.putExtra("nextGameId", gameId);
    intent.putExtra("rateMePopup", showRateMePopup);
    startActivity(intent);
  }

  // endregion

  // region Getters and Setters

  public static GemsRoundResultsActivity getInstance() {
    return sInstance;
  }

  // endregion

  // region Base Activity Methods

  @Override
  protected BaseGemsFragment createFragment() {
    // This screen builds its views itself and supplies no fragment.
    return null;
  }

  @Override
  public int getContentViewId() {
    return R.layout.gems_round_results_activity;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.gems_round_results_action_bar;
  }

  @Override
  public String getActionBarTitle() {
    return getResources().getString(R.string.txt_round_results_title);
  }

  @Override
  public void finish() {
    // The home screen opens on tab 1, reordered to the front instead of recreated, and gets the
    // rate-me flag computed now, before sInstance is cleared.
    launchTabsActivity(this);
    sInstance = null;
    super.finish();
  }

  private final void launchTabsActivity(Context context) {
    Intent intent = new Intent(context, ActivityRouter.getInstance().getHomeActivityClass());
    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    intent.putExtra("selected_tab", 1);
    intent.putExtra("rateMePopup", shouldShowRateMe());
    context.startActivity(intent);
  }

  private boolean shouldShowRateMe() {
    // True only with ads enabled at the end of a round, when both players have moved in the latest
    // round and that round is won by the user or drawn; for example round 2 with both moves and
    // DRAW gives true.
    if (AppHolder.getInstance().isAdsEnabled()) {
      ScoredGameState
          gameState = GameManager.getInstance().getCurrentGameState();
      if (gameState != null && isEndOfRound()) {
        int roundNumber = gameState.getRoundCount();
        if (roundNumber >= 1
            && gameState.hasMoveAt(1, roundNumber)
            && gameState.hasMoveAt(2, roundNumber)) {
          WFGame.WFGameDisplayState roundWinner = gameState.getRoundWinner(roundNumber);
          return WFGame.WFGameDisplayState.WON_USER == roundWinner
              || WFGame.WFGameDisplayState.DRAW == roundWinner;
        }
      }
    }
    return false;
  }

  // endregion

  // region Dialog Methods

  private void openGameOverPopup() {
    Intent i = new Intent(this, GemsRoundResultsGameOverPopupActivity.class);
    // The request code 555 is the one checked in onActivityResult.
    startActivityForResult(i, 555);
  }

  private void showLoading(int resId) {
    // At most one dialog exists at a time; the message is empty when the base context is null.
    if (loadingDialog == null) {
      String message = getBaseContext() == null ? "" : getBaseContext().getString(resId);
      loadingDialog =
          WFNewAlertDialogFragment.newInstance(getBaseContext(),
              DialogType.GemsRoundResultsActivity_Loading.ordinal(),
              message);

      // display the dialog
      final FragmentTransaction fragmentTransaction =
          getSupportFragmentManager().beginTransaction();

      // add the loading dialog
      fragmentTransaction.add(loadingDialog, DialogType.GemsRoundResultsActivity_Loading
          .toString());

      // commit the transaction
      fragmentTransaction.commitAllowingStateLoss();
    }
  }

  private void hideLoading() {
    if (loadingDialog != null) {
      // Removal is skipped while paused or not added, but the field is cleared either way so the
      // next showLoading creates a new dialog.
      if (!isActivityPaused() && loadingDialog.isAdded()) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // remove the loading dialog
        transaction.remove(loadingDialog);

        // commit the transaction
        transaction.commitAllowingStateLoss();
      }

      // cleanup the dialog
      loadingDialog = null;
    }
  }

  // endregion

  // region Static Methods

  public static CharSequence getRoundTabTitle(int pageIndex) {
    // grab the tab title id based on the index
    int titleID = 0;
    // Only pages 1 to 3 have titles; any other index, page 0 included, returns null.
    switch (pageIndex) {
      case 1:
        titleID = R.string.txt_round_results_tab_text_round_1;
        break;
      case 2:
        titleID = R.string.txt_round_results_tab_text_round_2;
        break;
      case 3:
        titleID = R.string.txt_round_results_tab_text_round_3;
        break;
      default:
        break;
    }

    if (titleID == 0) {
      return null;
    }

    // apply the font to the last character in the tab title
    final Context context = GemsApplication.getInstance().getApplicationContext();
    String tabTitle = context.getResources().getString(titleID);
    Typeface tf = FontUtils.loadTypeface(context, "HelveticaNeueBold.otf");
    CustomTypefaceSpan tfs = new CustomTypefaceSpan(tf);

    SpannableString tabTitleSpan = new SpannableString(tabTitle);
    // The span covers only the last character; for example a title of length 7 is styled from
    // index 6 to 7.
    int lastCharacterIndex = tabTitle.length();
    tabTitleSpan.setSpan(tfs, lastCharacterIndex - 1, lastCharacterIndex,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    return tabTitleSpan;
  }

  // endregion
}
