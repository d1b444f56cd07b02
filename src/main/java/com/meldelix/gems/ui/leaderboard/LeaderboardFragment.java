/*
 * Shows leaderboard results in a tabbed ViewPager fed by LeaderboardPagerAdapter and starts
 * loading as soon as the view is built. Whether the global or the friends path runs depends on the
 * remote-config flag "global_leaderboard". Both paths turn on the host's progress indicator and
 * hand off to asynchronous objects: LeaderboardResultTask, ConfigCallback or resultListener.
 * Static methods expose private state and actions, such as results, loading, the challenged user
 * and the request id, to code outside the instance. Tapping another player's entry opens a yes/no
 * dialog, and "yes" asks the game manager to create a game, with gameCreatedListener as the
 * callback.
 */
package com.meldelix.gems.ui.leaderboard;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.meldelix.gems.Analytics;
import com.meldelix.gems.BaseGemsFragment;
import com.meldelix.gems.CompletionCallback;
import com.meldelix.gems.ConfigCallback;
import com.meldelix.gems.DisplayUtils;
import com.meldelix.gems.LeaderboardEntryComparator;
import com.meldelix.gems.LeaderboardEntryListener;
import com.meldelix.gems.LeaderboardGameCreatedCallback;
import com.meldelix.gems.LeaderboardHost;
import com.meldelix.gems.LeaderboardPageChangeListener;
import com.meldelix.gems.LeaderboardPagerAdapter;
import com.meldelix.gems.LeaderboardResultCallback;
import com.meldelix.gems.LeaderboardResultTask;
import com.meldelix.gems.ScreenId;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Shows the leaderboard tabs. Tapping another player's entry offers to start a game with them.
 */
public class LeaderboardFragment extends BaseGemsFragment implements
    LeaderboardEntryListener {
  private ViewPager viewPager;
  private PagerSlidingTabStrip tabStrip;
  private boolean startingGame = false;
  /**
   * Set when the start-game dialog opens, then read when "yes" is chosen and through
   * getChallengedUserId.
   */
  private long challengedUserId;
  /**
   * Opponent rank minus user rank, recorded when a game is requested.
   */
  private int rankDelta;
  private boolean global;
  /**
   * Set to a new random UUID for each game-creation attempt and exposed through
   * getCreateRequestId.
   */
  private String createRequestId;

  /**
   * Each callback is created once per fragment instance and holds this fragment.
   */
  private final CompletionCallback<WFGame> gameCreatedListener = new LeaderboardGameCreatedCallback(this);
  private final CompletionCallback<WFLeaderboardResult> resultListener =
      new LeaderboardResultCallback(this);

  @Override
  public LeaderboardHost getHostActivity() {
    return (LeaderboardHost) super.getHostActivity();
  }

  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent,
      Bundle state) {
    View base = inflater.inflate(R.layout.leaderboard_fragment, parent, false);

    tabStrip = (PagerSlidingTabStrip) base.findViewById(R.id.leaderboard_tabs);
    viewPager = (ViewPager) base.findViewById(R.id.leaderboard_view_pager);

    viewPager.setPageMargin(0);
    // Keeps one page on each side of the current page alive.
    viewPager.setOffscreenPageLimit(1);
    viewPager.setAdapter(new LeaderboardPagerAdapter(this, getActivity()
        .getSupportFragmentManager()));

    tabStrip.setShouldExpand(true);
    tabStrip.setBackgroundResource(R.drawable.sub_nav_bg);
    tabStrip.setIndicatorHeight(4);
    tabStrip.setIndicatorColor(getResources().getColor(R.color.tab_indicator));
    tabStrip.setDividerColorResource(R.color.tab_divider);
    tabStrip.setTextColor(getResources().getColor(R.color.leaderboard_tabs_text));

    Typeface typeface = Typeface.createFromAsset(getHostContext().getAssets(),
        getResources().getString(R.string.kietiv_bold_italic));
    tabStrip.setTypeface(typeface, Typeface.NORMAL);
    tabStrip.setTextSize(DisplayUtils.dpToPx(getHostContext(), 16));
    tabStrip.setTextColorResource(R.color.gems_leaderboard_tabs_text);
    tabStrip.setAllCaps(false);
    tabStrip.setIndicatorBottomMargin(1.5f);
    tabStrip.setViewPager(viewPager);
    // Starts on the first tab before the page-change listener is attached.
    viewPager.setCurrentItem(0);
    tabStrip.setOnPageChangeListener(new LeaderboardPageChangeListener(this));
    // Loading runs on every view creation, so a recreated view fetches again.
    loadGlobalOrFriends();

    return base;
  }

  protected void loadGlobalOrFriends() {
    // Does nothing once the fragment is detached. The remote flag defaults to true, which means
    // the global board, if it is unset.
    if (isAdded()) {
      boolean loadGlobal = ServiceLocator.getRemoteConfig().getBoolean(
          "global_leaderboard", true);

      if (loadGlobal) {
        loadGlobalLeaderboard();
      } else {
        loadFriendsLeaderboard();
      }
    }
  }

  private void setLoading(boolean loading) {
    // Skips the indicator when there is no host activity.
    if (getHostActivity() != null) {
      getHostActivity().showProgress(loading);
    }
  }

  private void setResults(WFLeaderboardResult friendsResult, WFLeaderboardResult globalResult) {
    ((LeaderboardPagerAdapter) viewPager.getAdapter())
        .setResults(friendsResult, globalResult);
  }

  private WFLeaderboardResult getCurrentResult() {
    return ((LeaderboardPagerAdapter) viewPager.getAdapter())
        .getCurrentResult();
  }

  private void loadFriendsLeaderboard() {
    setLoading(true);
    // Does not load the board directly. It fetches the remote boolean with a default of false, and
    // the result goes to a ConfigCallback holding this fragment. getActivity must be non-null
    // here.
    ServiceLocator.getRemoteConfig().fetchBoolean(getActivity().getApplicationContext(),
        "global_leaderboard", false, new ConfigCallback(this));
  }

  private void loadGlobalLeaderboard() {
    // A logged-out user closes the host activity instead of loading, and the progress indicator is
    // never shown.
    if (!ServiceLocator.getSessionManager().isLoggedIn()) {
      // Don't load leaderboard if we're not logged in.
      Activity activity = getActivity();
      if (activity != null) {
        activity.finish();
      }
      return;
    }

    setLoading(true);

    // The load runs asynchronously in the task, which is given this fragment.
    new LeaderboardResultTask(this).execute();
  }

  private void trackLaunch() {
    Analytics.getInstance().trackEvent("flows", "leaderboard", "launch", null, null,
        String.valueOf(getRank(getCurrentResult())), null);
  }

  private int getRank(WFLeaderboardResult result) {
    // Returns the user's 1-based position in the result, or 0 if the result is null or empty or
    // the user is absent. The scan runs from the end, so if the user appears twice the later entry
    // wins. For example, a match at index 4 returns 5. getCurrentUser must not be null.
    List<WFLeaderboardEntry> entries = result == null ? null : result.getLeaderboardEntries();
    int size = entries == null ? 0 : entries.size();
    long userId = ServiceLocator.getSessionManager().getCurrentUser().getUserId();
    for (int i = size - 1; i >= 0; i--) {
      if (entries.get(i).getGWFId() == userId) {
        return i + 1;
      }
    }
    return 0;
  }

  private int computeRankDelta(WFLeaderboardResult result, long oppId) {
    // Finds the 1-based ranks of the user and the opponent, with 0 meaning not found, and stops
    // once both are found. For example, the user at index 2 (rank 3) and the opponent at index 9
    // (rank 10) give 7. If the opponent is missing, the result is minus the user's rank, so -3
    // here.
    List<WFLeaderboardEntry> entries = result == null ? null : result.getLeaderboardEntries();
    int size = entries == null ? 0 : entries.size();
    long userId = ServiceLocator.getSessionManager().getCurrentUser().getUserId();
    int userRank = 0;
    int oppRank = 0;
    for (int i = size - 1; i >= 0 && (userRank == 0 || oppRank == 0); i--) {
      WFLeaderboardEntry entry = entries.get(i);
      if (entry.getGWFId() == userId) {
        userRank = i + 1;
      } else if (entry.getGWFId() == oppId) {
        oppRank = i + 1;
      }
    }
    return oppRank - userRank;
  }

  public static List<WFLeaderboardEntry> sortEntries(Collection<WFLeaderboardEntry> elements) {
    // Sorts a new list, so the input collection keeps its order. Collections.sort is stable, so
    // entries the comparator rates equal keep their relative order.
    ArrayList<WFLeaderboardEntry> entries = new ArrayList<WFLeaderboardEntry>(elements);
    Collections.sort(entries, new LeaderboardEntryComparator());
    return entries;
  }

  @Override
  public void onEntrySelected(LeaderboardListFragment sender, WFLeaderboardEntry entry) {
    // Ignores null entries and the user's own entry.
    if (startingGame || entry == null ||
        (entry.getGWFId() == ServiceLocator.getSessionManager().getCurrentUser().getUserId())) {
      return;
    }

    WFUser user = ServiceLocator.getSessionManager().getUser(entry.getGWFId());
    // No dialog opens if the session manager has no user for this id.
    if (user != null) {
      // Stored before the dialog shows, because onDialogResult needs it to know whom to challenge.
      challengedUserId = entry.getGWFId();
      WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(
          getHostContext(), ScreenId.LeaderboardFragment_StartGame.ordinal());
      builder.setTitle(getResourceString(R.string.game_start_title));
      builder.setMessage(formatResourceString(R.string.game_start_message,
          new Object[]{user.getDisplayName()}));
      builder.setNegativeButton(getResourceString(R.string.general_no));
      builder.setPositiveButton(getResourceString(R.string.general_yes));
      showDialog(builder.create());
    }
  }

  @Override
  public void onDialogResult(int screenId, String buttonClicked) {
    // The clicked button is matched by its text against general_yes. Any other result, including
    // "no", goes to the base class.
    if (screenId == ScreenId.LeaderboardFragment_StartGame.ordinal()
        && getResourceString(R.string.general_yes).equals(buttonClicked)) {
      String message = getResourceString(R.string.game_creating);
      WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createMessageDialog(
          getHostContext(), ScreenId.GameCreateFragment_GameCreate.ordinal(), message);
      // The "creating" message dialog is shown before the request is sent.
      showDialog(dialog);
      // The rank delta uses whichever result the adapter currently reports, at the moment the user
      // confirms.
      rankDelta = computeRankDelta(getCurrentResult(), challengedUserId);
      createRequestId = UUID.randomUUID().toString();
      ServiceLocator.getGameManager().createGame(challengedUserId, gameCreatedListener,
          WFGame.WFGameCreationType.UserName);
    } else {
      super.onDialogResult(screenId, buttonClicked);
    }
  }

  private void showErrorDialog(String title, String message) {
    WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createDialog(getHostContext(),
        ScreenId.GameCreateFragment_Error.ordinal(), title, message);
    showDialog(dialog);
  }

  /** The tab showing: the global one (Top 100) or the friends one. */
  public boolean isGlobal() {
    return global;
  }

  public static void setGlobal(LeaderboardFragment fragment, boolean global) {
    fragment.global = global;
  }

  /** Loads the global board, or the friends board through {@code resultListener}. */
  public static void loadLeaderboard(LeaderboardFragment fragment, boolean global) {
    if (global) {
      fragment.loadGlobalLeaderboard();
    } else {
      // This branch skips the login check and the progress indicator that loadGlobalLeaderboard
      // applies.
      ServiceLocator.getLeaderboardService().fetchLeaderboard("global_leaderboard", false,
          fragment.resultListener);
    }
  }

  public static void clearLeaderboard(LeaderboardFragment fragment) {
    // Passing two nulls empties both tabs.
    fragment.setResults(null, null);
  }

  public static void setResults(LeaderboardFragment fragment, WFLeaderboardResult friendsResult,
      WFLeaderboardResult globalResult) {
    fragment.setResults(friendsResult, globalResult);
  }

  public static void setLoading(LeaderboardFragment fragment, boolean loading) {
    fragment.setLoading(loading);
  }

  /** Ends the loading state, unless the fragment is gone. */
  public static void finishLoading(LeaderboardFragment fragment) {
    if (fragment.isAdded()) {
      fragment.setLoading(false);
    }
  }

  public static long getChallengedUserId(LeaderboardFragment fragment) {
    return fragment.challengedUserId;
  }

  public static String getCreateRequestId(LeaderboardFragment fragment) {
    return fragment.createRequestId;
  }

  public static void showErrorDialog(LeaderboardFragment fragment, String title, String message) {
    fragment.showErrorDialog(title, message);
  }

  public void notifyHostReady() {
    if (getHostActivity() != null) {
      // In LeaderboardActivity, onFragmentDone finishes the activity.
      getHostActivity().onFragmentDone(this);
    }
  }
}
