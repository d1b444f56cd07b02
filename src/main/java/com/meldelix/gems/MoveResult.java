package com.meldelix.gems;

/** What a game state did with a move handed to it. */
public enum MoveResult {
    Added, Replaced, DuplicateMove
}
