package com.meldelix.wfframework.datamodel;

/**
 * One player's line on a leaderboard: their best score of the current period and their ranks.
 * Ranks are 0-based; a player without a score has rank -1 (unranked).
 */
public class WFLeaderboardEntry {
    private final long gwfId;
    private final String name;
    private final long score;
    private final int globalRank;
    private final int socialRank;

    /**
     * @param globalRank the rank among all players of the board
     * @param socialRank the rank among the players of the answer it came in (the user, their
     *     friends, and on a global fetch the top 100)
     */
    public WFLeaderboardEntry(long gwfId, String name, long score, int globalRank, int socialRank) {
        this.gwfId = gwfId;
        this.name = name;
        this.score = score;
        this.globalRank = globalRank;
        this.socialRank = socialRank;
    }

    /** The player's user id. */
    public long getGWFId() {
        return gwfId;
    }

    public String getName() {
        return name;
    }

    public long getScore() {
        return score;
    }

    public int getGlobalRank() {
        return globalRank;
    }

    public int getSocialRank() {
        return socialRank;
    }
}
