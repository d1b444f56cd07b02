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
import com.meldelix.gems.GameCreatedCallback;
import com.meldelix.gems.GlobalLeaderboardTask;
import com.meldelix.gems.LeaderboardEntryComparator;
import com.meldelix.gems.LeaderboardHost;
import com.meldelix.gems.LeaderboardListener;
import com.meldelix.gems.LeaderboardPageChangeListener;
import com.meldelix.gems.LeaderboardPagerAdapter;
import com.meldelix.gems.LeaderboardResultCallback;
import com.meldelix.gems.LeaderboardResultData;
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

/**
 * Shows the leaderboard tabs. Tapping another player's entry offers to start a game with them.
 */
public class LeaderboardFragment extends BaseGemsFragment implements
    LeaderboardListener {
  private ViewPager viewPager;
  private PagerSlidingTabStrip tabStrip;
  private boolean startingGame = false;
  private long challengedUserId;
  private int currentRank;

  private final CompletionCallback<WFGame> gameCreatedListener = new GameCreatedCallback(this);
  private final CompletionCallback<LeaderboardResultData> resultListener =
      new LeaderboardResultCallback(this);

  /**
   * The hosting activity must implement LeaderboardHost, or this cast throws.
   */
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
    // Keeps one page on each side of the current tab alive when switching tabs.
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
    // The typeface is loaded from the asset path named by the string resource.
    tabStrip.setTypeface(typeface, Typeface.NORMAL);
    tabStrip.setTextSize(DisplayUtils.dpToPx(getHostContext(), 16));
    tabStrip.setTextColorResource(R.color.gems_leaderboard_tabs_text);
    tabStrip.setAllCaps(false);
    tabStrip.setIndicatorBottomMargin(1.5f);
    tabStrip.setViewPager(viewPager);
    // The first tab is selected before the listener below is attached, so
    // LeaderboardPageChangeListener is not told about this initial selection.
    viewPager.setCurrentItem(0);
    tabStrip.setOnPageChangeListener(new LeaderboardPageChangeListener(this));
    // Called last so that the pager and its adapter already exist when results arrive.
    loadGlobalOrFriends();

    return base;
  }

  /**
   * Does nothing once the fragment is detached. The "global_leaderboard" flag defaults to true, so
   * the global board is loaded unless remote config turns it off.
   */
  protected void loadGlobalOrFriends() {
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

  /**
   * The host can be null while the fragment is detached, so the progress update is skipped then.
   */
  private void setLoading(boolean loading) {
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

  /**
   * Only starts a fetch of the config flag; ConfigCallback receives the result, and the spinner
   * stays on until something turns it off.
   */
  private void loadFriendsLeaderboard() {
    setLoading(true);
    ServiceLocator.getRemoteConfig().fetchBoolean(getActivity().getApplicationContext(),
        "global_leaderboard", false, new ConfigCallback(this));
  }

  private void loadGlobalLeaderboard() {
    // A logged-out user gets no leaderboard. The hosting activity is closed, and no spinner is
    // shown.
    if (!ServiceLocator.getSessionManager().isLoggedIn()) {
      // Don't load leaderboard if we're not logged in.
      Activity activity = getActivity();
      if (activity != null) {
        activity.finish();
      }
      return;
    }

    setLoading(true);

    new GlobalLeaderboardTask(this).execute();
  }

  /**
   * Logs a rank of 0 when there is no result yet or the user is not in the current tab's list.
   */
  private void trackLaunch() {
    Analytics.getInstance().trackEvent("flows", "leaderboard", "launch", null, null,
        String.valueOf(getRank(getCurrentResult())), null);
  }

  /**
   * Gives a 1-based rank: a match at index 2 gives rank 3. A null result, an empty list or an
   * absent user gives 0. The scan runs from the end, so if the user appears twice, the later entry
   * counts.
   */
  private int getRank(WFLeaderboardResult result) {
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

  /**
   * The result is the opponent's rank minus the user's rank. For example, user 3 and opponent 7
   * give 4, so a positive value means the opponent is placed below the user. A missing player
   * counts as rank 0; a missing user gives the opponent's rank itself. The scan stops once both
   * are found.
   */
  private int computeRankDelta(WFLeaderboardResult result, long oppId) {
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

  private static List<WFLeaderboardEntry> sortEntries(Collection<WFLeaderboardEntry> elements) {
    // Sorts a copy, so the caller's collection keeps its order.
    ArrayList<WFLeaderboardEntry> entries = new ArrayList<WFLeaderboardEntry>(elements);
    Collections.sort(entries, new LeaderboardEntryComparator());
    return entries;
  }

  @Override
  public void onEntryClicked(LeaderboardListFragment sender, WFLeaderboardEntry entry) {
    // Taps are ignored while a game is starting, for a null entry, and on the user's own row.
    if (startingGame || entry == null ||
        (entry.getGWFId() == ServiceLocator.getSessionManager().getCurrentUser().getUserId())) {
      return;
    }

    WFUser user = ServiceLocator.getSessionManager().getUser(entry.getGWFId());
    // Only players the session manager knows get a challenge dialog; other taps do nothing.
    if (user != null) {
      // Kept for onDialogResult, which runs after the dialog closes.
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
    if (screenId == ScreenId.LeaderboardFragment_StartGame.ordinal()) {
      String message = getResourceString(R.string.game_creating);
      WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createMessageDialog(
          getHostContext(), ScreenId.GameCreateFragment_GameCreate.ordinal(), message);
      showDialog(dialog);
      // The rank gap is taken from the tab showing when the game is requested, before the game is
      // created.
      currentRank = computeRankDelta(getCurrentResult(), challengedUserId);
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

  public void notifyHostReady() {
    if (getHostActivity() != null) {
      getHostActivity().onFragmentDone(this);
    }
  }
}
