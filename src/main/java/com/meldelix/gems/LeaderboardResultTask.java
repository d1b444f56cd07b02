/*
 * Background task that fetches the global leaderboard once and splits it into two results: entries
 * whose ids are friends, and entries with a global rank from 0 to 99, each sorted by
 * LeaderboardFragment.sortEntries. Afterwards, if the fragment is still attached, it clears the
 * board, sets both results and ends loading.
 */
package com.meldelix.gems;

import com.meldelix.gems.ui.leaderboard.LeaderboardFragment;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LeaderboardResultTask extends BackgroundTask<Void, Void> {

  WFLeaderboardResult globalResult;
  WFLeaderboardResult friendsResult;
  final LeaderboardFragment fragment;

  public LeaderboardResultTask(LeaderboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected Void doInBackground(Void... params) {
    boolean global = true;
    WFLeaderboardResult result = ServiceLocator.getLeaderboardService().fetchLeaderboard("global_leaderboard", global);
    // Copied into a set so each id check in the loop is a hash lookup.
    Set<Long> friendIds = new HashSet<Long>(FriendIds.getFriendIds());

    List<WFLeaderboardEntry> friendEntries = new ArrayList<WFLeaderboardEntry>(friendIds.size());
    List<WFLeaderboardEntry> globalEntries = new ArrayList<WFLeaderboardEntry>(100);
    // A null result or entry list leaves both results empty instead of failing.
    List<WFLeaderboardEntry> entries = result == null ? null : result.getLeaderboardEntries();
    if (entries != null) {
      for (WFLeaderboardEntry entry : entries) {
        if (friendIds.contains(entry.getGWFId())) {
          friendEntries.add(entry);
        }
        // Ranks 0 to 99 form the top 100, and a friend in that range lands in both lists.
        if (entry.getGlobalRank() >= 0 && entry.getGlobalRank() < 100) {
          globalEntries.add(entry);
        }
      }
    }

    friendsResult = new WFLeaderboardResult(LeaderboardFragment.sortEntries(friendEntries));
    globalResult = new WFLeaderboardResult(LeaderboardFragment.sortEntries(globalEntries), 0, null, null, true);
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    if (fragment.isAdded()) {
      LeaderboardFragment.clearLeaderboard(fragment);
      LeaderboardFragment.setResults(fragment, friendsResult, globalResult);
      LeaderboardFragment.setLoading(fragment, false);
    }
  }
}
