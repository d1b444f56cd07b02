package com.meldelix.gems;

/** The kinds of rows of the game list. */
public enum ListItemType {
    QUICK_PLAY_HEADER, SECTION_HEADER, GAME, LEADERBOARD_CONTENT, SPIN_CONTENT, EMPTY
}
