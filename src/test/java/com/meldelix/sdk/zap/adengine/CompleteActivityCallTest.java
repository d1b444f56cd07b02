/*
 * Tests CompleteActivityCall against a local ad engine server whose address is passed through a
 * system property. The property is set before each test and cleared after it. The complete helper
 * runs a call and pumps the main looper until the listener answers, turning success into
 * type=value and failure into a failed prefix. The tests cover redeeming a credit once, an unknown
 * credit, an unreachable server, and the request parameters built from device context, stored
 * client values and the credit.
 */
package com.meldelix.sdk.zap.adengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adengine.AdEngineServer;

import android.content.Context;
import android.os.Looper;

import com.meldelix.sdk.zap.model.IncentivizedCredit;
import com.meldelix.sdk.zap.model.IncentivizedReward;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompleteActivityCallTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AdEngineServer server;

    @Before
    public void startServer() throws Exception {
        server = new AdEngineServer();
        // The property is set before any call is built, so the call uses this server. It is
        // cleared in stopServer so later tests do not inherit it.
        System.setProperty("AdEngineUrl", server.getUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("AdEngineUrl");
        server.stop();
    }

    private String complete(IncentivizedCredit credit) throws Exception {
        // A one-element array lets the anonymous listener store a result that this method can
        // read.
        final String[] outcome = new String[1];
        new CompleteActivityCall(context, credit, 3, new CompleteActivityListener() {
            @Override
            public void onCompleteActivitySuccess(IncentivizedReward reward) {
                outcome[0] = reward.getType() + "=" + reward.getValue();
            }

            @Override
            public void onCompleteActivityFailure(String errMsg) {
                outcome[0] = "failed: " + errMsg;
            }
        }).execute();
        // Waits at most 500 rounds of 20 ms, about 10 seconds, idling the main looper each round
        // so callbacks posted there can run. A null return means no callback arrived in time.
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome[0];
    }

    @Test
    public void aCreditIsRedeemedOnceForItsReward() throws Exception {
        IncentivizedCredit credit = new IncentivizedCredit(server.issueCredit("gems", "5"));
        assertEquals("gems=5", complete(credit));
        // Redeeming the same credit again must fail with the server's already-spent message.
        assertEquals("failed: credit already spent", complete(credit));
    }

    @Test
    public void anUnknownCreditOrNoServerIsAFailure() throws Exception {
        JSONObject forged = new JSONObject().put("creditId", "forged");
        assertEquals("failed: unknown credit", complete(new IncentivizedCredit(forged)));
        server.stop();
        // Once the server is stopped, the connection error text from a java.net exception becomes
        // the failure message.
        assertTrue(complete(new IncentivizedCredit(forged)).startsWith("failed: java.net."));
    }

    @Test
    public void theRequestCarriesTheContextTheStoredValuesAndTheCredit() throws Exception {
        AdEngineClientStorage.getSharedStorage(context).update(new JSONObject().put("seen", 2));
        final CompleteActivityCall call = new CompleteActivityCall(context,
                new IncentivizedCredit(new JSONObject().put("creditId", "c1")), 3, null);
        call.setContextParameter("device.model", "override");
        // getParameters runs on a separate thread, and get waits for its result, so its work
        // happens off the test thread.
        JSONObject params = Executors.newSingleThreadExecutor().submit(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                return call.getParameters();
            }
        }).get();
        JSONObject ctx = params.getJSONObject("context");
        assertEquals("4.4.1", ctx.getString("client.version"));
        assertEquals("Android", ctx.getString("device.os"));
        assertEquals("override", ctx.getString("device.model"));
        assertEquals(2, ctx.getJSONObject("clientStorage").getInt("seen"));
        assertTrue(ctx.has("device.idfa"));
        // The context must carry the advertising id key but neither of the two device identifier
        // keys.
        assertFalse(ctx.has("device.androidId") || ctx.has("device.deviceId"));
        assertEquals(3, params.getJSONObject("misc").getInt("clientId"));
        assertEquals("c1", params.getJSONObject("activityPayload").getString("creditId"));
    }
}
