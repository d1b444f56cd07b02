package com.meldelix.gems;

import android.support.v4.app.Fragment;

import com.meldelix.gems.ui.leaderboard.LeaderboardFragment;

/** Makes the screens' fragments: a new one on each call. */
public class DatabaseHelper {
  private static final DatabaseHelper INSTANCE = new DatabaseHelper();

  public static DatabaseHelper getInstance() {
    return INSTANCE;
  }

  public Fragment newLeaderboardFragment() {
    return new LeaderboardFragment();
  }
}
