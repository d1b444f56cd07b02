/*
 * Checks leaderboard scoring and ordering, with a local GameServer started and one player signed
 * in before each test. submitScore, followed by fetchLeaderboard and getEntry, shows that a lower
 * later score does not replace the earlier one. LeaderboardEntryComparator is checked by sorting
 * entries built by hand, after a game is stored through the game service so that one entry's id
 * belongs to a known opponent.
 */
package com.meldelix.gems;

import static org.junit.Assert.assertEquals;

import com.meldelix.gems.server.GameServer;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardManagerTest {
    private GameServer server;
    private WFUser ann;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The signed-in player is the one whose scores are submitted and whose entry counts as the
        // user.
        ann = TestServer.signIn("ann@example.com", "ann", "pw");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** What the board's setLeaderboardScore submits: the board keeps the user's best. */
    @Test
    public void submittedScoresKeepTheBest() {
        LeaderboardManager manager = ServiceLocator.getLeaderboardManager();
        manager.submitScore("global_leaderboard", String.valueOf(ann.getUserId()), 300);
        // The lower score comes second, so the board must keep 300.
        manager.submitScore("global_leaderboard", String.valueOf(ann.getUserId()), 200);
        WFLeaderboardEntry entry = manager.fetchLeaderboard("global_leaderboard", true)
                .getLeaderboardEntries().get(0);
        assertEquals(300, entry.getScore());
        // The top entry has rank 0.
        assertEquals(0, entry.getGlobalRank());
        assertEquals(300, manager.getEntry("global_leaderboard", ann.getUserId()).getScore());
    }

    /**
     * Ranked entries first, by rank; on a tie, players the app doesn't know by id, before those it
     * knows (the user and opponents), by name.
     */
    @Test
    public void comparatorOrdersByRankThenPlayer() {
        // A game against opponent id 7 makes the entry with id 7 a known player.
        ServiceLocator.getGameService().putGame(new WFGame(1, ann.getUserId(), 7, "al", true, false,
                WFGame.WFGameDisplayState.MOVE_USER, WFGame.WFGameCreationType.UserName, 0, null, 0, null));
        WFLeaderboardEntry unranked = new WFLeaderboardEntry(5, "x", 0, -1, -1);
        WFLeaderboardEntry second = new WFLeaderboardEntry(6, "y", 10, 4, 1);
        WFLeaderboardEntry stranger9 = new WFLeaderboardEntry(9, "z", 20, 3, 0);
        WFLeaderboardEntry stranger8 = new WFLeaderboardEntry(8, "z", 20, 3, 0);
        WFLeaderboardEntry me = new WFLeaderboardEntry(ann.getUserId(), "ann", 20, 3, 0);
        WFLeaderboardEntry al = new WFLeaderboardEntry(7, "al", 20, 3, 0);
        List<WFLeaderboardEntry> entries = new ArrayList<WFLeaderboardEntry>(
                Arrays.asList(unranked, second, me, stranger9, al, stranger8));
        Collections.sort(entries, new LeaderboardEntryComparator());
        // Both unknown players are named "z", and 8 comes before 9. The known opponent comes
        // before the user, then the lower-ranked entry, then the unranked one.
        assertEquals(Arrays.asList(stranger8, stranger9, al, me, second, unranked), entries);
    }
}
