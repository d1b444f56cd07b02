package com.meldelix.gems;

import android.content.Context;
import android.content.Intent;

/** Maps the roles the code asks for (home, game, tutorial, ...) to the screens of this app. */
public class ActivityRouter {
  /** Whether screens may route to one another; the round-results screen leaves when it is off. */
  public static boolean nativeRouting = true;

  private static final ActivityRouter INSTANCE = new ActivityRouter();

  /** The board, which plays the tutorial, the slot machine and the game's rounds. */
  private static final String GAME_BOARD = "com.meldelix.gems.blitz.GemsBlitz";
  private static final String HOME = "com.meldelix.gems.ui.gamelist.GemsGameListActivity";

  public static ActivityRouter getInstance() {
    return INSTANCE;
  }

  public Intent createTutorialIntent(Context context) {
    return new Intent().setClassName(context, GAME_BOARD);
  }

  public Intent createHomeIntent(Context context) {
    return new Intent().setClassName(context, HOME);
  }
}
