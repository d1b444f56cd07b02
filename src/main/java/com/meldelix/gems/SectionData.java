package com.meldelix.gems;

/** A section of the game list: its title, and whether it holds the games waiting for the opponent. */
public class SectionData {
    public final String title;
    public final boolean theirTurn;
    public boolean collapsed;

    public SectionData(String title, boolean theirTurn) {
        this.title = title;
        this.theirTurn = theirTurn;
    }
}
