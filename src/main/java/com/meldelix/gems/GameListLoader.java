package com.meldelix.gems;

/** One of the loads the game list waits for before it stops showing that it is loading. */
public class GameListLoader {
    public final String name;

    public GameListLoader(String name) {
        this.name = name;
    }
}
