package com.meldelix.wfframework.datamodel;

import java.util.Date;
import java.util.List;

/**
 * A leaderboard as one tab shows it: its entries in order, and, for a global board, the user's own
 * entry to show after them; with the date the board's period ends and its scores reset.
 */
public class WFLeaderboardResult {
    private final List<WFLeaderboardEntry> entries;
    private final WFLeaderboardEntry currentUserForGlobal;
    private final Date resetDate;
    private final boolean global;

    public WFLeaderboardResult(List<WFLeaderboardEntry> entries) {
        this(entries, 0, null, null, false);
    }

    /** @param userRank the user's rank on the board, which no screen reads and this does not keep */
    public WFLeaderboardResult(List<WFLeaderboardEntry> entries, int userRank,
            WFLeaderboardEntry currentUserForGlobal, Date resetDate, boolean global) {
        this.entries = entries;
        this.currentUserForGlobal = currentUserForGlobal;
        this.resetDate = resetDate;
        this.global = global;
    }

    public List<WFLeaderboardEntry> getLeaderboardEntries() {
        return entries;
    }

    public WFLeaderboardEntry getCurrentUserForGlobal() {
        return currentUserForGlobal;
    }

    public Date getResetDate() {
        return resetDate;
    }

    public boolean isGlobal() {
        return global;
    }
}
