/*
 * Runs each network's interstitial provider through one full cycle: load, show, and dismiss. For
 * each network string, a position named after the network gets that single rule. After the
 * NexageInterstitial reports received, the test shows it, waits for the latest dialog to be
 * showing and dismisses it. AdEnvironment.adDismissed must go from false to true across the
 * dismissal. ShadowDialog.reset at the end of each pass keeps the next pass from finding the
 * previous dialog.
 */
package com.meldelix.gems;

import static com.meldelix.gems.AdTestSupport.freshSdk;
import static com.meldelix.gems.AdTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import adserver.AdMediationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialProvidersTest {
    /** Each network's provider loads, shows its ad and sees it closed, on the network's stand-in. */
    @Test
    public void eachNetworkLoadsDisplaysAndDismisses() throws Exception {
        // Each string is a network name followed by its slash-separated ids.
        String[] networks = {"ADMOB/unit-1", "CHARTBOOST/app-1/sig-1", "GREYSTRIPE/app-1", "INMOBI/app-1"};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdMediationServer server = freshSdk();
        for (String network : networks) {
            // For example "provider-ADMOB", from the part before the first slash.
            String position = "provider-" + network.split("/")[0];
            server.setRules(position, network);
            AdTestSupport.Events events = new AdTestSupport.Events();
            NexageInterstitial ad = new NexageInterstitial(position, activity, events);
            waitFor(() -> events.has("received"));
            ad.show();
            // Waits both for a dialog to exist and for it to be showing, since show works
            // asynchronously.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertFalse(network, AdEnvironment.adDismissed);
            Dialog screen = ShadowDialog.getLatestDialog();
            screen.dismiss();
            waitFor(() -> events.has("dismiss"));
            assertTrue(network, AdEnvironment.adDismissed);
            assertTrue(network, events.has("display"));
            ShadowDialog.reset();
        }
    }
}
