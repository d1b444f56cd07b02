/*
 * Builds the set of user ids that count as friends: the current user first, then the opponent of
 * each game in game order.
 */
package com.meldelix.gems;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** The user's friends on the leaderboards: the user and the opponents of the user's games. */
public final class FriendIds {
    private FriendIds() {
    }

    public static Collection<Long> getFriendIds() {
        // A linked set drops an opponent who appears in several games while keeping first-seen
        // order.
        Set<Long> ids = new LinkedHashSet<Long>();
        WFUser user = ServiceLocator.getSessionManager().getCurrentUser();
        // With no signed-in user, the set holds only opponents.
        if (user != null) {
            ids.add(user.getUserId());
        }
        for (WFGame game : ServiceLocator.getGameService().getGames()) {
            if (game.getOpponentId() != 0) {
                ids.add(game.getOpponentId());
            }
        }
        return ids;
    }
}
