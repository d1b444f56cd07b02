package com.meldelix.gems;

/** The open game's state changed: another game was loaded into it. */
public class GameStateChangedEvent {
    private final boolean successful;

    public GameStateChangedEvent(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
