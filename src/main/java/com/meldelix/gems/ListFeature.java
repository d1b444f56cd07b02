package com.meldelix.gems;

import android.content.Context;

import java.util.List;

/** The switches for the game list's extra rows (leaderboard, spins, SMS invite) and sections. */
public abstract class ListFeature {
    /** Adds the leaderboard row; returns whether it leads the extra rows. */
    protected abstract boolean addLeaderboardItem(Context context, List<ListItem> items,
            boolean showLeaderboardFirstItem);

    public abstract boolean isLeaderboardVisible();

    /** Whether the extra rows go between the first section and the rest instead of as one block. */
    public abstract boolean shouldInsertItems(List<ListItem> items);

    /** Whether a tap on a section header collapses the section. */
    public abstract boolean isCollapsible();

    /** Whether the spins row shows for every user, not only for those with spins. */
    public abstract boolean isSpinEnabled();

    /** Whether the user has spins to play (a spin list from the server). */
    public abstract boolean isGameCenterUser();

    /** Whether the extra rows stay at the top of the list rather than below the games. */
    public abstract boolean isPinned();

    /** Whether inviting by SMS is offered; counts the offer being seen. */
    public abstract boolean trackSmsInviteShown();
}
