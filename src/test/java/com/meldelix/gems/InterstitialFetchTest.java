/*
 * Drives NexageInterstitial through its tag loop against a fresh AdMediationServer. The rules for
 * a position list one tag per network, and the tags are tried in order until one loads. Each test
 * creates the interstitial, which starts fetching by itself, then uses waitFor to wait for
 * listener events and for the reports the server collects for each tag. The tests cover rule order
 * and display through NexageActivity, failure when every tag fails or the position has no rules,
 * and a silent network that times out before the next tag is tried.
 */
package com.meldelix.gems;

import static com.meldelix.gems.AdTestSupport.freshSdk;
import static com.meldelix.gems.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nexage.android.NexageActivity;

import adserver.AdMediationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialFetchTest {
    @Test
    public void tagsAreTriedInRuleOrderAndTheFirstThatLoadsShowsInNexageActivity() throws Exception {
        AdMediationServer server = freshSdk();
        // The tags are indexed 0 to 3. The third, RTB at index 2, is expected to load, so index 3
        // is never tried.
        server.setRules("fetch-order", "ADCOLONY", "NEXAGE/none", "RTB", "ADMOB/unit");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTestSupport.Events events = new AdTestSupport.Events();
        NexageInterstitial ad = new NexageInterstitial("fetch-order", activity, events);
        waitFor(() -> events.has("received"));
        // Reports are named by position and tag index; this waits until the tag that loads has
        // reported.
        waitFor(() -> server.reports().contains("fetch-order-2"));
        String reports = server.reports();
        // Comparing the report positions shows the tags were reported in rule order.
        assertTrue(reports.indexOf("fetch-order-0") < reports.indexOf("fetch-order-1"));
        assertTrue(reports.indexOf("fetch-order-1") < reports.indexOf("fetch-order-2"));
        assertTrue(!reports.contains("fetch-order-3"));

        ad.show();
        // show starts NexageActivity instead of drawing the ad in the current activity.
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(NexageActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<NexageActivity> screen = Robolectric.buildActivity(NexageActivity.class, shown).setup();
        waitFor(() -> events.has("display"));
        ViewGroup frame = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the content frame is the close control.
        View close = frame.getChildAt(1);
        close.performClick();
        assertTrue(screen.get().isFinishing());
        // The test waits for dismiss only after the activity has been taken through destroy.
        screen.pause().stop().destroy();
        waitFor(() -> events.has("dismiss"));
        assertEquals("[received, display, dismiss]", events.seen.toString());
    }

    @Test
    public void whenEveryTagFailsOrThePositionHasNoRulesTheAdFailsToReceive() throws Exception {
        // Both tags here fail, and fetch-unknown gets no rules at all.
        freshSdk().setRules("fetch-fail", "ADCOLONY", "NEXAGE/none");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTestSupport.Events failing = new AdTestSupport.Events();
        AdTestSupport.Events unknown = new AdTestSupport.Events();
        new NexageInterstitial("fetch-fail", activity, failing);
        new NexageInterstitial("fetch-unknown", activity, unknown);
        waitFor(() -> failing.has("failed") && unknown.has("failed"));
        // Exactly one failed event and nothing else, for both causes.
        assertEquals("[failed]", failing.seen.toString());
        assertEquals("[failed]", unknown.seen.toString());
    }

    @Test
    public void aTagWhoseNetworkDoesNotAnswerTimesOutAndTheNextIsTried() throws Exception {
        // A provider whose getAd never answers, so the fetch can only move on by timing out.
        InterstitialProviderRegistry.getInstance().providers.put("SILENT", new InterstitialProvider() {
            @Override
            public void getAd(Context context, AdInfo adInfo) {
            }

            @Override
            public void display(AdInfo adInfo) {
            }

            @Override
            public void cancel() {
            }
        });
        AdMediationServer server = freshSdk();
        server.setRules("fetch-timeout", "SILENT", "NEXAGE");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTestSupport.Events events = new AdTestSupport.Events();
        long start = System.currentTimeMillis();
        new NexageInterstitial("fetch-timeout", activity, events);
        waitFor(() -> events.has("received"));
        // At least 7500 ms pass before the next tag loads, which matches the limit the fetch waits
        // on.
        assertTrue(System.currentTimeMillis() - start >= 7500);
        // Waits for the silent tag's report with the code -2 this test expects for it.
        waitFor(() -> server.reports().contains("\"tag\":\"fetch-timeout-0\",\"code\":-2"));
    }
}
