/*
 * Holds the views of one leaderboard cell, looked up once by id when the cell is inflated, so
 * LeaderboardAdapter.getView can refill a recycled cell without searching its view tree again.
 */
package com.meldelix.gems;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.widget.FacebookImageView;

public class LeaderboardCellHolder {
  final LeaderboardAdapter adapter;
  /**
   * tile shows a picture for an id, or a letter-tile background with tileLetter drawn over it.
   */
  public final FacebookImageView tile;
  public final TextView tileLetter;
  public final ImageView disclosure;
  public final TextView score;
  public final TextView rank;
  /**
   * rankImage and rank are shown one at a time: either a medal image or a text rank.
   */
  public final ImageView rankImage;
  public final TextView name;

  public LeaderboardCellHolder(LeaderboardAdapter adapter, View view) {
    this.adapter = adapter;
    tile = (FacebookImageView) view.findViewById(R.id.game_list_item_tile);
    tileLetter = (TextView) view.findViewById(R.id.game_list_item_tile_letter);
    disclosure = (ImageView) view.findViewById(R.id.leaderboard_cell_disclosure);
    score = (TextView) view.findViewById(R.id.leaderboard_cell_score);
    rank = (TextView) view.findViewById(R.id.leaderboard_cell_rank_text);
    rankImage = (ImageView) view.findViewById(R.id.leaderboard_cell_rank_image);
    name = (TextView) view.findViewById(R.id.leaderboard_cell_name);
  }

}
