/*
 * Checks the HTML ads that the mediation SDK fetches. A plain rule gives an HtmlAd shown in a
 * WebView inside NexageAdLayout, and a rule with the ormma suffix gives an HtmlAdController inside
 * OrmmaAdLayout. Each test points the SDK at a fresh AdMediationServer, sets the rule for the
 * html-view position, initialises NexageAdManager and fetches the first tag directly through
 * AdFetcher. The checks go through the WebView's shadow: the HTML that was loaded, how the client
 * handles a link, and the JavaScript bridge registered as ormma.
 */
package com.meldelix.gems;

import static com.meldelix.gems.AdTestSupport.freshSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.nexage.android.internal.NexageAdLayout;
import com.nexage.android.internal.OrmmaAdLayout;

import adserver.AdMediationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HtmlAdViewTest {
    /**
     * Collects the ad listener's callbacks together with the state messages, so their relative
     * order can be asserted.
     */
    private final AdTestSupport.ViewEvents events = new AdTestSupport.ViewEvents();

    @Test
    public void plainAdRendersInItsWebViewAndALinkOpensInTheBrowser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdMediationServer server = freshSdk();
        server.setRules("html-view", "NEXAGE");
        NexageAdManager.init(activity);
        AbstractAd ad = fetch(activity, 0);
        assertTrue(ad instanceof HtmlAd);
        WebView web = (WebView) ((NexageAdLayout) ad.createLayout(activity).getView()).getChildAt(0);
        // The data passed to loadDataWithBaseURL must be exactly the ad's HTML.
        assertEquals(ad.getHtml(), shadowOf(web).getLastLoadDataWithBaseURL().data);

        String url = server.url() + "/landing";
        // true means the client handled the link itself, here by starting a VIEW intent for the
        // browser.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    @Test
    public void richMediaAdExpandsClosesAndCountsItsClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdMediationServer server = freshSdk();
        server.setRules("html-view", "NEXAGE/ormma");
        NexageAdManager.init(activity);
        AbstractAd ad = fetch(activity, 0);
        assertTrue(ad instanceof HtmlAdController);
        ad.setListener(events);
        // A main-looper handler turns each state message into "state N" in the same list as the
        // listener events.
        AdStateHandler.setHandler(new Handler(Looper.getMainLooper(), msg -> events.seen.add("state " + msg.what)));
        OrmmaAdLayout layout = (OrmmaAdLayout) ad.createLayout(activity).getView();
        // The layout is attached to the activity before the bridge is called.
        activity.setContentView(layout);
        WebView web = (WebView) layout.getChildAt(0);
        assertEquals(ad.getHtml(), shadowOf(web).getLastLoadDataWithBaseURL().data);

        OrmmaAdLayout.Bridge ormma = (OrmmaAdLayout.Bridge) shadowOf(web).getJavascriptInterface("ormma");
        ormma.expand();
        ormma.close();
        // Messages posted to the main looper run only when it is idled, so this must come before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // expand yields state 1 and then present; close yields state 2 and then dismiss.
        assertEquals("[state 1, present, state 2, dismiss]", events.seen.toString());

        // Clicks are counted from ActivityConfigurator.clicks before and after a link, so earlier
        // entries do not matter.
        int clicks = ActivityConfigurator.clicks.size();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/landing");
        assertEquals(clicks + 1, ActivityConfigurator.clicks.size());
    }

    private static AbstractAd fetch(Activity activity, int tag) {
        AdPosition position = AdSdkStarter.getPosition("html-view");
        // Fetches one tag of the position directly, with a 7500 ms limit.
        AdController controller = new DefaultInterstitialProvider.Controller(activity, "html-view");
        return AdFetcher.fetch(controller, ActivityConfigurator.createReport("html-view"), activity,
                "html-view", position.adTags[tag], 7500);
    }
}
