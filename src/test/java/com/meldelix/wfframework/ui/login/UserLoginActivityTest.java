/*
 * Drives the login screen against a local test server, with a new server for each test so accounts
 * do not carry over. It covers creating an account, sign-up and login errors, and merging a
 * signed-in guest into another existing account. submit builds a fresh screen, fills the email,
 * name and password fields and clicks a button. error does the same, then waits for the error view
 * to show text and checks that the screen stayed open.
 */
package com.meldelix.wfframework.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.TestServer;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.server.Accounts;
import com.meldelix.gems.server.GameServer;
import com.meldelix.gems.ui.settings.GemsAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    private GameServer server;
    /**
     * Set by submit. Every helper that reads views uses the screen from the most recent submit.
     */
    private UserLoginActivity screen;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void createAccountSignsInAndLeavesForTheLauncher() throws Exception {
        submit("ann@example.com", "ann", "secret", R.id.create_account_button);
        // The screen finishing is the sign of a successful sign-up. By then the server holds the
        // new account and the session points at it.
        TestServer.idleUntil(() -> screen.isFinishing());
        Accounts.User created = server.accounts.byEmail("ann@example.com");
        assertEquals("ann", created.name);
        assertEquals(created.id, ServiceLocator.getSessionManager().getCurrentUser().getUserId());
    }

    @Test
    public void signUpFaultsShowTheirMessages() throws Exception {
        server.accounts.create("bob@example.com", "bob", "pw");
        // The taken-name error is expected for an upper-case variant of an existing name, so the
        // name check ignores case.
        assertEquals(text(R.string.login_error_name_taken),
                error("new@example.com", "BOB", "pw", R.id.create_account_button));
        assertEquals(text(R.string.login_error_name_too_long),
                error("new@example.com", "a-very-long-user-name-of-more-than-forty-letters", "pw",
                        R.id.create_account_button));
        assertEquals(text(R.string.login_error_no_account),
                error("nobody@example.com", "", "pw", R.id.login_button));
        submit("new@example.com", "", "pw", R.id.create_account_button);
        // Read with no idling, so the empty-name check happens on the device before any request is
        // sent, and the session stays signed out.
        assertEquals(screen.getString(R.string.login_error_empty_field, "User name"), errorText());
        assertFalse(ServiceLocator.getSessionManager().isLoggedIn());
    }

    @Test
    public void logInWithAnExistingAccountAndAWrongPassword() throws Exception {
        Accounts.User bob = server.accounts.create("bob@example.com", "bob", "pw");
        assertEquals(text(R.string.login_error_wrong_password),
                error("bob@example.com", "", "wrong", R.id.login_button));
        submit("bob@example.com", "", "pw", R.id.login_button);
        TestServer.idleUntil(() -> screen.isFinishing());
        assertEquals(bob.id, ServiceLocator.getSessionManager().getCurrentUser().getUserId());
    }

    @Test
    public void theAccountScreenOpensTheLoginWhereAnotherAccountMerges() throws Exception {
        TestServer.signIn("guest@example.com", "guest", "pw");
        Accounts.User guest = server.accounts.byEmail("guest@example.com");
        Accounts.User kept = server.accounts.create("kept@example.com", "kept", "pw2");
        GemsAccountActivity account = Robolectric.setupActivity(GemsAccountActivity.class);
        // The merge button only opens the login screen. The current user stays the guest until a
        // merge completes.
        account.findViewById(R.id.account_merge).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertEquals(guest.id, ServiceLocator.getSessionManager().getCurrentUser().getUserId());
        // While a merge is pending, a wrong password gets the merge-specific login error.
        assertEquals(text(R.string.login_error_merge_login),
                error("kept@example.com", "", "wrong", R.id.login_button));

        submit("kept@example.com", "", "pw2", R.id.login_button);
        // A correct password first shows a preview dialog naming both accounts. The merge happens
        // only after its positive button is pressed.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog preview = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) preview.findViewById(android.R.id.message)).getText().toString();
        assertEquals(screen.getString(R.string.login_merge_message, "guest", "guest@example.com",
                "kept", "kept@example.com"), message);
        preview.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> screen.isFinishing());
        // The server records the guest as merged into the kept account, and the session switches
        // to the kept account.
        assertSame(kept, guest.mergedInto);
        assertEquals(kept.id, ServiceLocator.getSessionManager().getCurrentUser().getUserId());

        // After signing out, logging in as the merged guest is refused with the merge-in-progress
        // error.
        ServiceLocator.getSessionManager().signOut();
        assertEquals(text(R.string.login_error_merge_in_progress),
                error("guest@example.com", "", "pw", R.id.login_button));
    }

    @Test
    public void theMergePreviewSendsTheOtherAccountsPasswordInItsBodyNotItsUrl() throws Exception {
        TestServer.signIn("guest@example.com", "guest", "pw");
        GameServer.Call[] sent = new GameServer.Call[1];
        // The handler records the call and answers with a 412 fault. The screen then shows an
        // error, so error returns instead of waiting for a merge.
        server.handle("POST", "users/preview_merge.json", call -> {
            sent[0] = call;
            throw new GameServer.Fault(412, "none");
        });
        error("kept@example.com", "", "pw2", R.id.login_button);
        assertFalse(sent[0].query.containsKey("merge_password"));
        assertEquals("pw2", sent[0].json().get("merge_password").getAsString());
    }

    private void submit(String email, String name, String password, int button) {
        // A new activity for each submit, so every attempt starts with empty fields and no earlier
        // error.
        screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_email)).setText(email);
        ((EditText) screen.findViewById(R.id.login_username)).setText(name);
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        screen.findViewById(button).performClick();
    }

    private String error(String email, String name, String password, int button) throws Exception {
        submit(email, name, password, button);
        // Waits until the error view is visible with text. errorText treats a hidden view as no
        // error.
        TestServer.idleUntil(() -> !errorText().isEmpty());
        assertFalse(screen.isFinishing());
        return errorText();
    }

    private String errorText() {
        TextView error = (TextView) screen.findViewById(R.id.login_error);
        assertNotNull(error);
        return error.getVisibility() == TextView.VISIBLE ? error.getText().toString() : "";
    }

    private String text(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
