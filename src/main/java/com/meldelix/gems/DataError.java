package com.meldelix.gems;

/** Why a service call failed, as the services report it to their completion callbacks. */
public enum DataError {
    UserNotFound,
    TooManyGames,
    TooManyGamesInvite,
    InvalidChatMessage,
    InvalidMove,
    NoConnection,
    ServerError
}
