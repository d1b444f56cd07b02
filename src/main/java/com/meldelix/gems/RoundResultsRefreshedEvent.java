package com.meldelix.gems;

/** The round results were shown again after a move went to the server. */
public class RoundResultsRefreshedEvent {
    private final boolean successful;

    public RoundResultsRefreshedEvent(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
