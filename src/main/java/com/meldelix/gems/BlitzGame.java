package com.meldelix.gems;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Map;

/**
 * The game service of this game: besides the games, it keeps the coins the user spent in a game
 * that the server has not counted yet, in the user's custom data under {@code localCoinSpend<id>}
 * (which the user's coin balance takes off).
 */
public class BlitzGame extends GameService {
    private static final String SPEND = "localCoinSpend";

    /** Changes the game's uncounted spend; the server's copy of a move takes its cost off. */
    public synchronized void adjustCoins(long gameId, int delta) {
        Map<String, String> data = customData();
        if (data != null) {
            String value = data.get(SPEND + gameId);
            int spend = (value == null ? 0 : Integer.parseInt(value)) + delta;
            if (spend > 0) {
                data.put(SPEND + gameId, String.valueOf(spend));
            } else {
                data.remove(SPEND + gameId);
            }
        }
    }

    /** Power-ups are bought in the open game. */
    public boolean canBuyPowerup() {
        return getCurrentGameId() > 0;
    }

    /** Coins spent in the game, counted until the server's copy of the move takes them off. */
    public void spendCoins(long gameId, int cost) {
        adjustCoins(gameId, cost);
    }

    /** A resigned game's moves will not come back from the server: its spend is dropped. */
    public synchronized void resignGame(long gameId) {
        Map<String, String> data = customData();
        if (data != null) {
            data.remove(SPEND + gameId);
        }
    }

    private static Map<String, String> customData() {
        WFUser user = ServiceLocator.getSessionManager().getCurrentUser();
        return user == null ? null : user.getCustomData();
    }
}
