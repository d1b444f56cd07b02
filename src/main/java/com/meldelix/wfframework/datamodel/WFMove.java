package com.meldelix.wfframework.datamodel;

import java.util.Date;

/**
 * One move of a game. X1 holds the move type (0 a round, 96 and 97 end the game, 99 a resign, 100
 * a game over whose X2 names a player); the round's own data is the text.
 */
public class WFMove {
    public static final int TYPE_RESIGN = 99;

    private final long serverId;
    private final long gameId;
    private final long userId;
    private final int moveIndex;
    private final int x1;
    private final int y1;
    private final long x2;
    private final int y2;
    private final int promoted;
    private final String text;
    private final boolean local;
    private final Date createdAt;
    private Object metaData;

    public WFMove(long serverId, long gameId, long userId, int moveIndex, int x1, int y1, long x2,
            int y2, int promoted, String text, boolean local, Date createdAt) {
        this.serverId = serverId;
        this.gameId = gameId;
        this.userId = userId;
        this.moveIndex = moveIndex;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.promoted = promoted;
        this.text = text;
        this.local = local;
        this.createdAt = createdAt;
    }

    public long getServerId() {
        return serverId;
    }

    public long getGameId() {
        return gameId;
    }

    public long getUserId() {
        return userId;
    }

    public int getMoveIndex() {
        return moveIndex;
    }

    public int getX1() {
        return x1;
    }

    public int getY1() {
        return y1;
    }

    public long getX2() {
        return x2;
    }

    public int getY2() {
        return y2;
    }

    public int getPromoted() {
        return promoted;
    }

    public String getText() {
        return text;
    }

    /** True for a move made here and not yet confirmed by the server. */
    public boolean isLocal() {
        return local;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public boolean isResignMove() {
        return x1 == TYPE_RESIGN;
    }

    public boolean isGameOverMove() {
        return x1 == 96 || x1 == 97 || x1 == TYPE_RESIGN || x1 == 100;
    }

    /** Data the game state works out from the move once and keeps with it. */
    public Object getMetaData() {
        return metaData;
    }

    public void setMetaData(Object metaData) {
        this.metaData = metaData;
    }
}
