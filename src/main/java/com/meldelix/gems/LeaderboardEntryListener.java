/*
 * Callback through which a leaderboard list reports the entry the user selected.
 */
package com.meldelix.gems;

import com.meldelix.gems.ui.leaderboard.LeaderboardListFragment;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;

public interface LeaderboardEntryListener {
  void onEntrySelected(LeaderboardListFragment fragment, WFLeaderboardEntry entry);
}
