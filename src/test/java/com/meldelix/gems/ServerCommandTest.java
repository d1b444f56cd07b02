/*
 * Exercises ServerCommand subclasses against a local GameServer that is started before and stopped
 * after each test. Commands run through TestServer.run, which returns an Outcome holding the
 * result, the error and the version fields passed to the callback. The tests check that the
 * session cookie is stored and reused, and that a 401 signs the user out and opens the launcher.
 * They also check how HTTP statuses map to ErrorCode values, and that the client version header
 * reaches the callback.
 */
package com.meldelix.gems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.meldelix.gems.server.Accounts;
import com.meldelix.gems.server.GameServer;
import com.meldelix.gems.ui.launch.GemsMainActivity;
import com.meldelix.wfframework.datamodel.WFUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerCommandTest {
    /**
     * Fresh for each test, and tests may change its handlers, accounts and headers.
     */
    private GameServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theSessionCookieIsKeptAndSentAndA401SignsOut() throws Exception {
        TestServer.signIn("ann@example.com", "ann", "pw");
        Session session = ServiceLocator.getSession();
        // Signing in stores the server's session cookie in the Session.
        assertTrue(session.getUserSessionCookie().startsWith("_CWFServer_session="));
        // After the locator is re-initialised, ann must still be the current user without a new
        // sign-in.
        ServiceLocator.init();
        assertEquals("ann", ServiceLocator.getSessionManager().getCurrentUser().getName());

        // With the password changed on the server only the session cookie still signs ann in.
        server.accounts.byEmail("ann@example.com").password = "changed";
        server.accounts.create("bob@example.com", "bob", "pw2");
        // The first user in the preview is ann, and the second is the account the merge below
        // targets.
        TestServer.Outcome<List<WFUser>> preview = TestServer.run(new MergePreviewCommand(context,
                "bob@example.com", "pw2", null, new TestServer.Outcome<List<WFUser>>()));
        assertEquals("ann", preview.result.get(0).getDisplayName());

        // Dropping every server session makes the stored cookie invalid, so the next command gets
        // a 401.
        server.accounts.dropSessions();
        // Earlier starts are cleared so the next started activity can only come from the sign-out.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TestServer.Outcome<WFUser> merge = TestServer.run(new AccountMergeCommand(context,
                preview.result.get(1).getUserId(), new TestServer.Outcome<WFUser>()));
        assertEquals(ErrorCode.UnauthorizedAccess, merge.error);
        // Sign-out is observed after the command's error arrives, so the test idles until the
        // session manager reports it.
        TestServer.idleUntil(() -> !ServiceLocator.getSessionManager().isLoggedIn());
        Intent launcher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GemsMainActivity.class.getName(), launcher.getComponent().getClassName());
    }

    @Test
    public void statusesMapToErrorCodes() throws Exception {
        // Only getErrorType is called, so the callback can be null.
        ServerCommand<WFUser> command = new AccountMergeCommand(context, 1, null);
        // Statuses pair with codes by index: 401 unauthorized, 418 merge in progress, 500 server
        // error, 600 client error, 601 and 602 no connection, and 404 unrecognised.
        int[] statuses = {401, 418, 500, 600, 601, 602, 404};
        ErrorCode[] codes = {ErrorCode.UnauthorizedAccess, ErrorCode.AccountMergeInProgress,
                ErrorCode.InternalServerError, ErrorCode.InternalClientError, ErrorCode.NoConnection,
                ErrorCode.NoConnection, ErrorCode.Unrecognized};
        for (int i = 0; i < statuses.length; i++) {
            assertEquals(codes[i], command.getErrorType(statuses[i]));
        }
        // Registration reads 401, 409 and 400 its own way: wrong password, unactivated account and
        // failed login.
        ServerCommand<WFUser> register = new RegisterUserCommand(context, "a@b.c", "ann", "pw", null, null);
        assertEquals(ErrorCode.IncorrectPassword, register.getErrorType(401));
        assertEquals(ErrorCode.UnactivatedAccount, register.getErrorType(409));
        assertEquals(ErrorCode.LoginFailed, register.getErrorType(400));

        // A handler that throws reaches the client as InternalServerError.
        server.handle("POST", "users", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) {
                throw new IllegalStateException("broken");
            }
        });
        assertEquals(ErrorCode.InternalServerError, TestServer.run(new RegisterUserCommand(context,
                "a@b.c", "ann", "pw", null, new TestServer.Outcome<WFUser>())).error);
        // With the server stopped nothing answers, which maps to NoConnection.
        server.stop();
        assertEquals(ErrorCode.NoConnection, TestServer.run(new RegisterUserCommand(context,
                "a@b.c", "ann", "pw", null, new TestServer.Outcome<WFUser>())).error);
    }

    @Test
    public void theClientVersionHeaderReachesTheCallback() throws Exception {
        // The spaces around the comma-separated fields are trimmed, giving major 3 and minor 14.
        server.clientVersion = " 3, 14 ,1,0";
        TestServer.Outcome<WFUser> outcome = TestServer.run(new RegisterUserCommand(context,
                "ann@example.com", "ann", "pw", null, new TestServer.Outcome<WFUser>()));
        assertEquals(3, outcome.majorVersion);
        assertEquals(14, outcome.minorVersion);
        // The successful call leaves error null and reports secureSession set and clientFlag
        // clear.
        assertTrue(outcome.secureSession);
        assertFalse(outcome.clientFlag);
        assertNull(outcome.error);
    }
}
