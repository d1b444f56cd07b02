/*
 * Full-window host for the leaderboard fragment, which comes from DatabaseHelper's factory. It
 * hides the scope button in the custom action bar and keeps a handle to the bar's progress
 * indicator, which showProgress toggles. When the fragment reports onFragmentDone, the activity
 * finishes. When the fragment asks to start a game, the activity launches the game activity named
 * by ActivityRouter.
 */
package com.meldelix.gems.ui.leaderboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.meldelix.gems.ActivityRouter;
import com.meldelix.gems.BaseGemsFragment;
import com.meldelix.gems.BaseSettingsActivity;
import com.meldelix.gems.DatabaseHelper;
import com.meldelix.gems.FragmentHost;
import com.meldelix.gems.LeaderboardHost;
import com.meldelix.gems.googleplay.R;

public class LeaderboardActivity extends BaseSettingsActivity implements
    LeaderboardHost, FragmentHost {
  private ProgressBar progressBar;

  @Override
  protected BaseGemsFragment createFragment() {
    return createLeaderboardFragment();
  }

  @Override
  public BaseGemsFragment getFragment() {
    return getLeaderboardFragment();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.action_bar_leaderboard;
  }

  @Override
  protected void onActionBarReady() {
    super.onActionBarReady();

    // The scope button and progress bar live in the custom action bar view. showProgress depends
    // on this method having run, because progressBar stays null until then.
    ImageButton scopeButton = (ImageButton) getActionBarHelper().getCustomView()
        .findViewById(R.id.leaderboard_action_bar_scope);
    scopeButton.setVisibility(View.GONE);

    progressBar = (ProgressBar) getActionBarHelper().getCustomView().findViewById(
        R.id.leaderboard_action_bar_activity_indicator);
  }

  @Override
  public void showProgress(boolean running) {
    progressBar.setVisibility(running ? View.VISIBLE : View.GONE);
  }

  @Override
  public String getActionBarTitle() {
    return getResources().getString(R.string.leaderboard_action_bar_header);
  }

  public LeaderboardFragment getLeaderboardFragment() {
    // The cast throws ClassCastException if the base class holds a fragment of another type.
    return (LeaderboardFragment) super.getFragment();
  }

  @Override
  public boolean onFragmentEvent(int position, long id) {
    // Always reports the event as handled and ignores position and id.
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getContentViewId());
    // After the content is set, the window is stretched to match its parent in both directions.
    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    initViews();
  }

  protected LeaderboardFragment createLeaderboardFragment() {
    // The factory's result must be a LeaderboardFragment, or this cast throws.
    return (LeaderboardFragment) DatabaseHelper.getInstance().newLeaderboardFragment();
  }

  @Override
  public void onFragmentDone(LeaderboardFragment leaderboardFragment) {
    finish();
  }

  @Override
  public void onStartGameRequested(LeaderboardFragment sender) {
    ActivityRouter router = ActivityRouter.getInstance();
    // Explicit intent to the class the router names, with no extras.
    Intent intent = new Intent(this, router.getGameActivity());
    startActivity(intent);
  }
}
