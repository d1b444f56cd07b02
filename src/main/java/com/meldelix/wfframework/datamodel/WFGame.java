package com.meldelix.wfframework.datamodel;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Date;
import java.util.Map;

/**
 * A game as the signed-in user sees it: the server sends each game from its player's side (whose
 * turn, who won), and the app keeps which state the user last looked at.
 */
public class WFGame {
    /** The state of a game from the signed-in user's side. */
    public enum WFGameDisplayState {
        MOVE_USER, MOVE_OPPONENT, MOVE_SEARCHING, WON_USER, WON_OPPONENT, RESIGNED_USER,
        RESIGNED_OPPONENT, INVITE_DECLINED_USER, INVITE_DECLINED_OPPONENT, DRAW, OUT_OF_SYNC, HIDDEN
    }

    /** How the game was started. */
    public enum WFGameCreationType {
        Random, UserName, Facebook, Contact, SmsInvite, Rematch;

        /** Invites to someone who may not play yet: the creator plays the first round alone. */
        boolean isDeferredRound() {
            return this == Facebook || this == Contact || this == SmsInvite;
        }
    }

    private final long gameId;
    private final long createdByUserId;
    private final long opponentId;
    private final String opponentName;
    private final boolean yourTurn;
    private final boolean gameOver;
    private final WFGameDisplayState displayState;
    private final WFGameCreationType creationType;
    private final int moveCount;
    private final Date updatedAt;
    private final int unreadChatCount;
    private Map<String, String> customData;
    private WFGameDisplayState viewedDisplayState;

    public WFGame(long gameId, long createdByUserId, long opponentId, String opponentName,
            boolean yourTurn, boolean gameOver, WFGameDisplayState displayState,
            WFGameCreationType creationType, int moveCount, Date updatedAt, int unreadChatCount,
            Map<String, String> customData) {
        this.gameId = gameId;
        this.createdByUserId = createdByUserId;
        this.opponentId = opponentId;
        this.opponentName = opponentName;
        this.yourTurn = yourTurn;
        this.gameOver = gameOver;
        this.displayState = displayState;
        this.creationType = creationType;
        this.moveCount = moveCount;
        this.updatedAt = updatedAt;
        this.unreadChatCount = unreadChatCount;
        this.customData = customData;
    }

    public long getGameId() {
        return gameId;
    }

    /** The id the server knows the game by; the app uses the same id. */
    public long getServerId() {
        return gameId;
    }

    public long getCreatedByUserId() {
        return createdByUserId;
    }

    /** The opponent's user id; 0 while a random game still waits for one. */
    public long getOpponentId() {
        return opponentId;
    }

    public String getOpponentName() {
        return opponentName;
    }

    public boolean isYourTurn() {
        return yourTurn;
    }

    public boolean isGameOver() {
        return gameOver;
    }

    public WFGameDisplayState getDisplayState() {
        return displayState;
    }

    public boolean isDeferredRoundCreateType() {
        return creationType != null && creationType.isDeferredRound();
    }

    /** The moves made so far; two make a round. */
    public int getMoveCount() {
        return moveCount;
    }

    /** When the last move was made; null while no one has moved. */
    public Date getUpdatedAt() {
        return updatedAt;
    }

    /** How long ago the last move was made, e.g. "5 minutes ago" ("5 mins. ago" abbreviated). */
    public String getDetailString(Context context, boolean abbreviated) {
        if (updatedAt == null) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(updatedAt.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, abbreviated ? DateUtils.FORMAT_ABBREV_RELATIVE : 0).toString();
    }

    public int getNumberOfUnreadChatMessages() {
        return unreadChatCount;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    public void setCustomData(Map<String, String> customData) {
        this.customData = customData;
    }

    /** Whether the user has seen the game since its state last changed. */
    public boolean hasViewedCurrentDisplayState() {
        return viewedDisplayState == displayState;
    }

    public void setViewedDisplayState(WFGameDisplayState viewedDisplayState) {
        this.viewedDisplayState = viewedDisplayState;
    }

    public WFGameDisplayState getViewedDisplayState() {
        return viewedDisplayState;
    }
}
