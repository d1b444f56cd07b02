package com.meldelix.gems;

/** A game's state was loaded from the server, or could not be. */
public class GameStateEvent {
    private final boolean successful;

    public GameStateEvent(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
