/*
 * Walks the opponent search screen against a local test server, from empty input to a started
 * game. Two sign-ins create two accounts; the earlier one is the account to be found. An empty
 * field shows a message. An unknown name shows a message that quotes it. A matching name fills the
 * results list. Picking the result finishes the screen and creates a game against the found user,
 * with the searcher to move. The server is stopped in finally, so a failed assertion does not
 * leave it running.
 */
package com.meldelix.gems.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.TestServer;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.server.GameServer;
import com.meldelix.wfframework.datamodel.WFGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GemsUserSearchActivityTest {
    @Test
    public void searchPickAndTheGameOpens() throws Exception {
        GameServer server = TestServer.start();
        try {
            TestServer.signIn("bob@example.com", "bobby", "pw");
            TestServer.signIn("ann@example.com", "ann", "pw");
            final GemsUserSearchActivity activity =
                    Robolectric.buildActivity(GemsUserSearchActivity.class).setup().get();
            final TextView message = (TextView) activity.findViewById(R.id.user_search_message);
            EditText field = (EditText) activity.findViewById(R.id.user_search_field);
            ListView results = (ListView) activity.findViewById(R.id.user_search_results);

            activity.findViewById(R.id.user_search_button).performClick();
            // This is checked right after the click with no idling, so the empty-name message must
            // be set at once, before any request.
            assertEquals(activity.getString(R.string.user_search_empty_name), message.getText().toString());

            field.setText("nobody");
            activity.findViewById(R.id.user_search_button).performClick();
            // The check looks for the typed name followed by a closing quote, so the message is
            // expected to quote the searched name.
            TestServer.idleUntil(() -> message.getText().toString().contains("nobody\""));

            field.setText("bob");
            activity.findViewById(R.id.user_search_button).performClick();
            TestServer.idleUntil(() -> results.getAdapter().getCount() == 1);
            assertEquals("bobby", results.getAdapter().getItem(0));

            results.performItemClick(null, 0, 0);
            // The screen finishes once the game is created. The intent read next is the one it
            // started, and the game service's current id points at the new game.
            TestServer.idleUntil(() -> activity.isFinishing());
            Intent game = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.meldelix.gems.ui.game.GemsRoundResultsActivity",
                    game.getComponent().getClassName());
            WFGame created = ServiceLocator.getGameService()
                    .getGame(ServiceLocator.getGameService().getCurrentGameId());
            assertEquals("bobby", created.getOpponentName());
            assertTrue(created.isYourTurn());
        } finally {
            server.stop();
        }
    }
}
