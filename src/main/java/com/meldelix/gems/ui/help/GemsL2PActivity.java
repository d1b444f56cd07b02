/*
 * Hosts the learn-to-play help screen and sends "flows"/"Cheat_sheet" analytics events. It logs
 * the first screen once the view is set up, then each page reported through setCurrentPage, then
 * "quit" when finish runs. Every event carries an auto flag built from the "auto" extra and a view
 * name built from the "rounds" extra. onCreate reads both extras before it logs anything.
 * createFragment supplies the GemsL2PFragment that holds the pages.
 */
package com.meldelix.gems.ui.help;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.gems.Analytics;
import com.meldelix.gems.BaseGemsFragment;
import com.meldelix.gems.BaseSettingsActivity;
import com.meldelix.gems.GemsL2PHost;
import com.meldelix.gems.googleplay.R;

public class GemsL2PActivity extends BaseSettingsActivity implements
    GemsL2PHost {
  private boolean autoPlay;
  private int rounds;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getContentViewId());
    initViews();

    // Default to NOT autoplay and round 0.
    Intent intent = getIntent();
    // If the extras are absent, autoPlay stays false and rounds stays 0, which gives an auto flag
    // of "1" and an empty view name.
    autoPlay = intent.getBooleanExtra(
        "auto", false);
    rounds = intent.getIntExtra(
        "rounds", 0);

    // Log the screen view.
    Analytics.getInstance().trackEvent("flows", "Cheat_sheet",
        "", getScreenName(0), "", getAutoFlag(),
        getViewName(), true);
  }

  @Override
  protected BaseGemsFragment createFragment() {
    return new GemsL2PFragment();
  }

  @Override
  public String getActionBarTitle() {
    return getResources().getString(R.string.settings_list_item_l2p_title);
  }

  @Override
  public void finish() {
    // The quit event is logged after super.finish, so it is sent whenever finish is called on this
    // activity.
    super.finish();

    Analytics.getInstance().trackEvent("flows", "Cheat_sheet",
        "", "quit", "", getAutoFlag(),
        getViewName(), true);
  }

  /**
   * The mapping is inverted: autoPlay true gives "0", and false, the default, gives "1".
   */
  private String getAutoFlag() {
    return (autoPlay ? "0" : "1");
  }

  /**
   * Maps rounds 1, 2 and 3 to view names; any other value, including the default 0, gives an empty
   * string.
   */
  private String getViewName() {
    return (rounds == 1 ? "first_view" :
        (rounds == 2 ? "second_view" :
        (rounds == 3 ? "third_view" : "")));
  }

  /**
   * Maps page index 0 to 3 to "1st_screen" through "4th_screen", so state 2 gives "3rd_screen";
   * any other index gives an empty string.
   */
  private String getScreenName(int state) {
    return (state == 0 ? "1st_screen" :
        (state == 1 ? "2nd_screen" :
        (state == 2 ? "3rd_screen" :
        (state == 3 ? "4th_screen" : ""))));
  }

  @Override
  public void setCurrentPage(int state) {
    // Logs the page at index state with the same auto flag and view name that onCreate used.
    Analytics.getInstance().trackEvent("flows", "Cheat_sheet",
        "", getScreenName(state), "", getAutoFlag(),
        getViewName(), true);
  }
}
