/*
 * Orders leaderboard entries by social rank with negative ranks last, then breaks ties by user
 * lookup: by id when neither user is known, an unknown user before a known one, and otherwise by
 * display name.
 */
package com.meldelix.gems;

import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Comparator;

public final class LeaderboardEntryComparator implements Comparator<Object> {

  @Override
  public int compare(Object o1, Object o2) {
    return compareEntries((WFLeaderboardEntry) o1, (WFLeaderboardEntry) o2);
  }

  public int compareEntries(WFLeaderboardEntry entry1, WFLeaderboardEntry entry2) {
    int social1 = entry1.getSocialRank();
    int social2 = entry2.getSocialRank();

    if (social1 < 0 && social2 >= 0) {
      return 1;
    }
    if (social1 >= 0 && social2 < 0) {
      return -1;
    }

    // Both ranks share a sign at this point, so the difference cannot overflow; for example, ranks
    // 2 and 5 give -3, and 2 comes first.
    int rank = social1 - social2;
    if (rank != 0) {
      return rank;
    }

    int toReturn = 1;
    UserService userService = ServiceLocator.getUserService();
    WFUser user1 = userService.getUser(entry1.getGWFId());
    WFUser user2 = userService.getUser(entry2.getGWFId());

    if (user1 == null && user2 == null) {
      toReturn = entry1.getGWFId() < entry2.getGWFId() ? -1 : (entry1.getGWFId() == entry2.getGWFId() ? 0 : 1);
    } else if (user1 == null) {
      toReturn = -1;
    } else if (user2 == null) {
      toReturn = 1;
    } else {
      String name1 = user1.getDisplayName();
      if (name1 == null) {
        name1 = "";
      }
      String name2 = user2.getDisplayName();
      if (name2 == null) {
        name2 = "";
      }
      // Null names compare as empty strings and sort before any other name, and the comparison
      // goes by char values, so it is case-sensitive.
      toReturn = name1.compareTo(name2);
    }

    return toReturn;
  }
}
