package com.meldelix.gems;

/** The ids of the screens' dialogs: a fragment shows a dialog under one and dismisses it by it. */
public enum ScreenId {
    GameListFragment_GameCreating,
    GameListFragment_Error,
    GameCreateFragment_GameCreate,
    GameCreateFragment_Error,
    LeaderboardFragment_StartGame,
    GameFragment_Error,
    GameFragment_Resign,
    StoreFragment_Loading;

    /** The id a dialog of this screen is shown under. */
    public int dialogOrdinal() {
        return ordinal();
    }
}
