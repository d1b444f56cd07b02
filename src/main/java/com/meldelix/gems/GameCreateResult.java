package com.meldelix.gems;

/** A game start that went through; the screen that asked reads nothing of it. */
public class GameCreateResult {
}
