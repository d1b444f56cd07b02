/*
 * Help page that fills nine TextViews with point values. Each value is formatted into the
 * help_l2p_points string and set on the view with the matching gems_points id.
 */
package com.meldelix.gems.ui.help;

import android.widget.TextView;

import com.meldelix.gems.GemsL2PBasePage;
import com.meldelix.gems.googleplay.R;

public class GemsL2PPagePoints extends GemsL2PBasePage {
  @Override
  protected int getLayoutResId() {
    return R.layout.l2p_page_points;
  }

  @Override
  protected void setupViews() {
    setPointsText(R.id.gems_points_1, 5);
    setPointsText(R.id.gems_points_2, 10);
    setPointsText(R.id.gems_points_3, 20);
    setPointsText(R.id.gems_points_4, 35);
    setPointsText(R.id.gems_points_5, 60);
    setPointsText(R.id.gems_points_6, 90);
    setPointsText(R.id.gems_points_7, 140);
    setPointsText(R.id.gems_points_8, 210);
    setPointsText(R.id.gems_points_9, 300);
  }

  private void setPointsText(int id, int points) {
    TextView text = (TextView) pageView.findViewById(id);
    // The value is the format argument, so setPointsText(R.id.gems_points_4, 35) puts 35 into the
    // help_l2p_points text.
    text.setText(getResources().getString(R.string.help_l2p_points, points));
  }
}
