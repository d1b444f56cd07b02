package com.meldelix.gems;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meldelix.gems.server.GameServer;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Test helper (not a test): starts the stand-in game server and points the {@code ServerUrl}
 * setting at it, signs a user in through the app's own sign-up command, and waits for a server
 * command's outcome while the main looper runs the callbacks.
 */
public final class TestServer {
    private TestServer() {
    }

    /** A started stand-in server on 127.0.0.1 and a free port; ServerUrl points at it. */
    public static GameServer start() throws Exception {
        GameServer server = GameServer.start();
        System.setProperty("ServerUrl", server.getUrl());
        return server;
    }

    /** Signs up (or in, when the email is known) and keeps the session, as the login screen does. */
    public static WFUser signIn(String email, String name, String password) {
        Outcome<WFUser> outcome = run(new RegisterUserCommand(RuntimeEnvironment.getApplication(),
                email, name, password, null, new Outcome<WFUser>()));
        assertNotNull("sign-in failed: " + outcome.error, outcome.result);
        ServiceLocator.getSessionManager().signIn(outcome.result, outcome.result.getEncodedAuthentication());
        return outcome.result;
    }

    /** Loads the signed-in user's record (coins, energy, spins, Facebook id), as the app does. */
    public static void loadUserData() throws Exception {
        final boolean[] loaded = new boolean[1];
        ServiceLocator.getDataService().loadUserData(new CompletionCallback<WFUserData>() {
            @Override
            public void onComplete(WFUserData data) {
                loaded[0] = true;
            }

            @Override
            public void onError(DataError error, String message) {
            }
        });
        idleUntil(() -> loaded[0]);
    }

    /** Runs the command through the RemoteService and waits for its outcome. */
    @SuppressWarnings("unchecked")
    public static <T> Outcome<T> run(ServerCommand<T> command) {
        ServiceLocator.getRemoteService().execute(command, CallbackThread.BackgroundThreadCallbackToUI);
        final Outcome<T> outcome = (Outcome<T>) command.callback;
        try {
            idleUntil(() -> outcome.done);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return outcome;
    }

    /** Waits (10 s at most) until the main looper, run meanwhile, has made the condition true. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); ) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** A callback that keeps what it was told. */
    public static class Outcome<T> extends RequestCallback<T> {
        public volatile boolean done;
        public T result;
        public ErrorCode error;
        public int majorVersion = -1;
        public int minorVersion = -1;
        public boolean secureSession;
        public boolean clientFlag;

        @Override
        public void onSuccess(int requestId, T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onError(int requestId, ErrorCode errorCode, String errorMessage) {
            error = errorCode;
            done = true;
        }

        @Override
        public void onProgress(int requestId, int majorVersion, int minorVersion, boolean secure,
                boolean flag, T result) {
            this.majorVersion = majorVersion;
            this.minorVersion = minorVersion;
            secureSession = secure;
            clientFlag = flag;
        }
    }
}
