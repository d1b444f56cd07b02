/*
 * Checks how GameListAdapter turns a list of games into rows: the fixed header rows, the turn
 * sections, each row's title and status, and the resign control. Each test first loads games with
 * setGames and then reads the rows back through getCount, getItem, getItemId and getView, so the
 * helpers below only work once the adapter holds games. Every game comes from one factory that
 * sets the turn and game-over flags from the display state, so a test only has to choose an id, a
 * state and an update time.
 */
package com.meldelix.gems;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The rules the game list's rows rest on: their order, their texts, and when resign shows. */
@RunWith(RobolectricTestRunner.class)
public class GameListAdapterTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty adapter and a
     * new list.
     */
    private final GameListAdapter adapter = new GameListAdapter(RuntimeEnvironment.getApplication());
    /**
     * getView is given this list as the parent of the rows it builds.
     */
    private final ListView parent = new ListView(RuntimeEnvironment.getApplication());

    /**
     * A state counts as in progress only if its name starts with MOVE_, and it is your turn only
     * for MOVE_USER. So MOVE_SEARCHING gives over false and your turn false, while DRAW gives over
     * true. A null updatedAt leaves the game's date null, which the ordering test uses for a game
     * that was never updated.
     */
    private static WFGame game(long id, WFGameDisplayState state, Long updatedAt) {
        boolean over = !state.name().startsWith("MOVE_");
        return new WFGame(id, 1, 2, "zoe", state == WFGameDisplayState.MOVE_USER, over, state,
                WFGame.WFGameCreationType.UserName, 2, updatedAt == null ? null : new Date(updatedAt), 0,
                null);
    }

    /** The rows' kinds, with each game row's id. */
    private List<String> rows() {
        // Game rows become "game" plus their id, section rows become their title, such as "Your
        // turn", and other rows become their item type name, such as EMPTY.
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ListItem item = adapter.getItem(i);
            rows.add(item instanceof GameListItem ? "game" + ((GameListItem) item).game.getGameId()
                    : item.section != null ? item.section.title : item.itemType.name());
        }
        return rows;
    }

    private View row(long gameId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Finds a game's row by matching getItemId against the game id.
            if (adapter.getItemId(i) == gameId) {
                return adapter.getView(i, null, parent);
            }
        }
        // Fails the test when no position carries that game id.
        throw new AssertionError("no row for game " + gameId);
    }

    private String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // A hidden view reads as an empty string, so the assertions treat "not shown" and empty
        // text the same way.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void gamesGroupByTurnWithTheUnplayedAndLatestFirst() {
        // In the your-turn section, game 4 (null date) comes first, then the newest, 5 at 3000,
        // before 1 at 1000. The sections follow in the order your turn, their turn, finished.
        adapter.setGames(Arrays.asList(game(1, WFGameDisplayState.MOVE_USER, 1000L),
                game(2, WFGameDisplayState.WON_OPPONENT, 500L),
                game(3, WFGameDisplayState.MOVE_OPPONENT, 10L), game(4, WFGameDisplayState.MOVE_USER, null),
                game(5, WFGameDisplayState.MOVE_USER, 3000L)), new GameListFeature());
        assertEquals(Arrays.asList("QUICK_PLAY_HEADER", "LEADERBOARD_CONTENT", "Your turn", "game4",
                "game5", "game1", "Their turn", "game3", "Finished", "game2"), rows());

        // With no games, only the two fixed rows and the EMPTY row remain.
        adapter.setGames(Collections.<WFGame>emptyList(), new GameListFeature());
        assertEquals(Arrays.asList("QUICK_PLAY_HEADER", "LEADERBOARD_CONTENT", "EMPTY"), rows());
    }

    @Test
    public void rowTextsFollowTheDisplayStateAndWhetherTheResultWasSeen() {
        WFGameDisplayState[] states = {WFGameDisplayState.MOVE_USER, WFGameDisplayState.WON_USER,
                WFGameDisplayState.RESIGNED_OPPONENT, WFGameDisplayState.RESIGNED_USER,
                WFGameDisplayState.DRAW, WFGameDisplayState.MOVE_SEARCHING,
                WFGameDisplayState.WON_OPPONENT};
        List<WFGame> games = new ArrayList<WFGame>();
        for (int i = 0; i < states.length; i++) {
            // Ids run 1 to 7 so that row(i + 1) finds the game for states[i].
            games.add(game(i + 1, states[i], 1000L + i));
            // all but the last have been seen in their current state
            if (i < states.length - 1) {
                // The last game, WON_OPPONENT, stays unseen, so its title is "vs" and its status
                // asks the player to see who won, instead of showing the result.
                games.get(i).setViewedDisplayState(states[i]);
            }
        }
        adapter.setGames(games, new GameListFeature());
        // the games are not in the store, so their round is the first
        String[][] expected = {{"vs zoe", "Round 1"}, {"You won against zoe", ""},
                {"You won against zoe", ""}, {"zoe won", ""}, {"Draw with zoe", ""},
                {"Looking for an opponent…", "Round 1"}, {"vs zoe", "See who won!"}};
        for (int i = 0; i < states.length; i++) {
            View row = row(i + 1);
            // The state's name is the assertion message, so a failure names the row that broke.
            assertEquals(states[i].name(), expected[i][0], text(row, R.id.game_list_item_title));
            assertEquals(states[i].name(), expected[i][1], text(row, R.id.game_list_item_status));
        }
    }

    @Test
    public void resignShowsOnlyOnTheSelectedGameInProgress() {
        adapter.setGames(Arrays.asList(game(1, WFGameDisplayState.MOVE_USER, 1000L),
                game(2, WFGameDisplayState.WON_USER, 500L)), new GameListFeature());
        // With no game selected, resign stays hidden even on a game in progress.
        assertEquals("", text(row(1), R.id.game_list_item_resign));

        adapter.setSelectedGameId(1);
        View selected = row(1);
        assertEquals("Resign", text(selected, R.id.game_list_item_resign));
        // The selected row gives the first column's place to the resign control.
        assertEquals("", text(selected, R.id.game_list_item_column1));

        adapter.setSelectedGameId(2);
        // A selected game that is over still shows no resign.
        assertEquals("", text(row(2), R.id.game_list_item_resign));
        // the row that was selected, drawn again in the same view, gets its first column back
        int position = rows().indexOf("game1");
        // The old selected view is passed back in as convertView to check that a reused view is
        // reset.
        View again = adapter.getView(position, selected, parent);
        assertEquals("", text(again, R.id.game_list_item_resign));
        // "R1" is the round shown for a game in round one.
        assertEquals("R1", text(again, R.id.game_list_item_column1));
    }
}
