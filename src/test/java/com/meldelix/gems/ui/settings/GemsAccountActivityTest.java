/*
 * Robolectric test of the account screen against a test server with ann signed in and her data
 * loaded. It edits her name and password and checks the messages shown for a missing password, a
 * wrong password and a successful save. It then checks the server's account record, the session's
 * current user and a freshly opened screen. Server replies arrive asynchronously, so they are
 * awaited with `TestServer.idleUntil`.
 */
package com.meldelix.gems.ui.settings;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.TestServer;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GemsAccountActivityTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("ann@example.com", "ann", "secret");
        // The account fields are filled from the loaded user data, so loading must finish before
        // the activity starts.
        TestServer.loadUserData();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void editsTheAccountOnTheServer() throws Exception {
        GemsAccountActivity activity = Robolectric.setupActivity(GemsAccountActivity.class);
        EditText name = (EditText) activity.findViewById(R.id.account_username);
        final TextView message = (TextView) activity.findViewById(R.id.account_message);
        assertEquals("ann", name.getText().toString());
        assertEquals("ann@example.com",
                ((EditText) activity.findViewById(R.id.account_email)).getText().toString());

        name.setText("annie");
        activity.findViewById(R.id.account_save).performClick();
        // A missing current password is rejected at once, without a server call, so no wait is
        // needed.
        assertEquals("Please enter your current password.", message.getText().toString());

        ((EditText) activity.findViewById(R.id.account_password)).setText("wrong");
        activity.findViewById(R.id.account_save).performClick();
        // The wrong-password message comes back from the server, so it must be awaited.
        TestServer.idleUntil(() -> message.getText().toString().equals("Wrong password."));

        ((EditText) activity.findViewById(R.id.account_password)).setText("secret");
        ((EditText) activity.findViewById(R.id.account_new_password)).setText("better");
        activity.findViewById(R.id.account_save).performClick();
        TestServer.idleUntil(() -> message.getText().toString().equals("Your account is saved."));
        // The server record, looked up by email, now holds the new name and password.
        assertEquals("annie", server.accounts.byEmail("ann@example.com").name);
        assertEquals("better", server.accounts.byEmail("ann@example.com").password);
        // The session's user is updated separately and may lag the save message, hence a second
        // wait.
        TestServer.idleUntil(() -> "annie".equals(ServiceLocator.getSessionManager().getCurrentUser().getName()));
        // A newly opened screen must read the saved name, not the old one.
        EditText reopened = (EditText) Robolectric.setupActivity(GemsAccountActivity.class)
                .findViewById(R.id.account_username);
        assertEquals("annie", reopened.getText().toString());
    }
}
