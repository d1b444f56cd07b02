package com.meldelix.gems;

/** Why a server command failed; the commands map the server's status codes to these. */
public enum ErrorCode {
    /** No error: its ordinal 0 is the success code that ServerCommand.setError would store. */
    None,
    UnauthorizedAccess,
    AccountMergeInProgress,
    InternalServerError,
    InternalClientError,
    NoConnection,
    Unrecognized,
    ValidationFailed,
    PreconditionFailed,
    UsernameTooLong,
    UsernameAlreadyExists,
    LoginFailed,
    IncorrectPassword,
    UnactivatedAccount,
    UserNotFound,
    InvalidMove,
    InvalidMessage
}
