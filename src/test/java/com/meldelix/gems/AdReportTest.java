/*
 * Checks under Robolectric that the ad SDK uploads a position's reports together, and that the
 * TPID from the TRUSTe service appears in uploads only after that service has run. Each fetch on
 * the "report" position is expected to cause two server requests and one new upload line.
 */
package com.meldelix.gems;

import static com.meldelix.gems.AdTestSupport.freshSdk;
import static com.meldelix.gems.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nexage.android.NexageAdView;
import com.truste.mobile.sdk.TPIDService;

import adserver.AdMediationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdReportTest {
    /**
     * A position's requests go up in one upload. The first waits for TRUSTe until its timeout and
     * goes without the TPID; once the TRUSTe service has answered, uploads carry it.
     */
    @Test
    public void reportsAreBatchedAndCarryTheTpidOnceTrusteGivesIt() throws Exception {
        AdMediationServer server = freshSdk();
        server.setRules("report", "NEXAGE/none", "NEXAGE");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NexageAdManager.init(activity);
        // Waits until the SDK has taken this activity and has a report URL, so uploads have
        // somewhere to go.
        waitFor(() -> ActivityConfigurator.activity == activity && ActivityConfigurator.getReportUrl() != null);
        NexageAdView view = new NexageAdView(activity, "report");

        int requests = server.requests();
        // Splitting with limit -1 keeps trailing empty strings, so the before and after counts
        // compare like for like and index length - 2 is read as the newest upload.
        int uploads = server.reports().split("\n", -1).length;
        AdSdkStarter.getPosition("report").fetchAd(view.getController(), activity, false);
        waitFor(() -> server.requests() == requests + 2);
        String[] reports = server.reports().split("\n", -1);
        assertEquals(uploads + 1, reports.length);
        assertFalse(reports[reports.length - 2].contains("d(tpid)="));

        // The TRUSTe service the SDK asked to start is run by hand, because Robolectric only
        // records started services.
        Intent truste = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildService(TPIDService.class, truste).create().startCommand(0, 1);
        // The second fetch waits until any flush in progress has ended.
        waitFor(() -> !ActivityConfigurator.flushing);
        AdSdkStarter.getPosition("report").fetchAd(view.getController(), activity, false);
        waitFor(() -> server.requests() == requests + 4);
        reports = server.reports().split("\n", -1);
        assertTrue(reports[reports.length - 2].contains("d(tpid)="));
    }
}
