package com.meldelix.gems;

/** The kinds of row in a game's chat: a move of the game, or a message a player wrote. */
public enum ChatMessageType {
    Move, Chat
}
