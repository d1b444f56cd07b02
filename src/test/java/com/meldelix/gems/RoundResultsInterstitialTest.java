/*
 * Tests the app's interstitial entry point and its use on the round-results screen. The SDK is
 * pointed at a fresh AdMediationServer and started with MeldelixAdsManager before any ad is made.
 * The first test follows one InterstitialAd from fetch to a closed NexageActivity, recording each
 * delegate callback in seen. The second also starts a GameServer, uses endOfRound to build a game
 * with some moves already made, opens GemsRoundResultsActivity and reads the analytics ad_tracking
 * events. It clears the two system properties it sets in a finally block, so later tests start
 * without them.
 */
package com.meldelix.gems;

import static com.meldelix.gems.AdTestSupport.freshSdk;
import static com.meldelix.gems.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.meldelix.gems.server.GameServer;
import com.meldelix.gems.ui.game.GemsRoundResultsActivity;
import com.meldelix.sdk.mobileads.InterstitialAd;
import com.meldelix.sdk.mobileads.InterstitialAdDelegate;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;
import com.nexage.android.NexageActivity;

import adserver.AdMediationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The game's interstitial entry, through the bundled SDK, as the round-results screen uses it. */
@RunWith(RobolectricTestRunner.class)
public class RoundResultsInterstitialTest {
    /**
     * Delegate callbacks in the order they arrive; delegate() appends to this list.
     */
    private final List<String> seen = new ArrayList<>();

    @Test
    public void anAdIsFetchedShownAndClosedAndEachEventReachesTheDelegate() throws Exception {
        AdMediationServer server = freshSdk();
        server.setRules("MOB_GEMS_I12", "NEXAGE");
        // The manager must be started before any interstitial is created.
        MeldelixAdsManager.start(server.rulesUrl());
        assertTrue(MeldelixAdsManager.wasStarted());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAd ad = AdFactory.createMeldelixInterstitial(activity);
        ad.setDelegate(delegate());
        // The expected sequence shows this first show, with false, reported as skipped, and the
        // second one loading and then displaying.
        ad.show(false);
        ad.show(true);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(NexageActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<NexageActivity> screen = Robolectric.buildActivity(NexageActivity.class, shown).setup();
        ((ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        screen.pause().stop().destroy();
        waitFor(() -> seen.contains("dismissed"));
        // The delegate records dismissal without an id, so the entry is just "dismissed".
        assertEquals("[skipped MOB_GEMS_I12, loaded MOB_GEMS_I12, displayed MOB_GEMS_I12, dismissed]", seen.toString());
    }

    @Test
    public void theResultsScreenShowsOursInRoundOneFacebooksFromRoundTwoAndNoneWithAdsOff()
            throws Exception {
        AdMediationServer ads = freshSdk();
        ads.setRules("MOB_GEMS_I12", "NEXAGE");
        MeldelixAdsManager.start(ads.rulesUrl());
        System.setProperty("AdsMediationUrl", ads.rulesUrl());
        GameServer server = TestServer.start();
        try {
            // The sign-in order leaves the second account current, and that is the player
            // endOfRound reads as the game's creator.
            TestServer.signIn("bob@example.com", "bob", "pw");
            TestServer.signIn("ann@example.com", "ann", "pw");
            // With no earlier moves, the screen starts the NexageActivity interstitial, which the
            // analytics log under the network name zade.
            GemsRoundResultsActivity activity = endOfRound(server, 0);
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            ActivityController<NexageActivity> screen = Robolectric.buildActivity(NexageActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup();
            ((ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
            screen.pause().stop().destroy();
            waitFor(() -> adEvents().contains("dismissedInterstitial"));
            assertEquals("[zade attemptInterstitial, zade displayedInterstitial, zade dismissedInterstitial]", adEvents());

            // Two earlier moves put the game past its first round, where a dialog from the other
            // network appears instead.
            endOfRound(server, 2);
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            ViewGroup facebook = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
            ((ViewGroup) facebook.getChildAt(0)).getChildAt(0).performClick();
            ShadowDialog.getLatestDialog().dismiss();
            waitFor(() -> adEvents().contains("facebook dismissedInterstitial"));
            assertEquals("[zade attemptInterstitial, zade displayedInterstitial, zade dismissedInterstitial, "
                    + "facebook adLoaded, facebook attemptInterstitial, facebook displayedInterstitial, "
                    + "facebook clickedInterstitial, facebook dismissedInterstitial]", adEvents());

            // With this property false, no ad should start. The test idles until the move is no
            // longer in flight before checking that nothing started.
            System.setProperty("FacebookConnectEnabled", "false");
            GemsRoundResultsActivity noAds = endOfRound(server, 0);
            TestServer.idleUntil(() -> !noAds.isMoveInFlight());
            assertEquals(null, shadowOf(noAds).getNextStartedActivity());
            // The log still ends with the earlier dismissal, so no new ad event was logged.
            assertTrue(adEvents().endsWith("facebook dismissedInterstitial]"));
        } finally {
            server.stop();
            System.clearProperty("AdsMediationUrl");
            System.clearProperty("FacebookConnectEnabled");
        }
    }

    /** Opens the results screen as ann, who made the game against bob, sends her move. */
    private static GemsRoundResultsActivity endOfRound(GameServer server, int movesBefore)
            throws Exception {
        WFUser ann = ServiceLocator.getSessionManager().getCurrentUser();
        // The game is created directly on the server, between the current player's account and the
        // other one.
        long id = server.games.create(server.accounts.get(ann.getUserId()),
                server.accounts.byEmail("bob@example.com"), "UserName").id;
        for (int i = 0; i < movesBefore; i++) {
            // Odd-numbered moves are made by the other player. With movesBefore 2, move 0 is made
            // as the creator and move 1 as the other player, and each move is followed by signing
            // the creator back in.
            if (i % 2 == 1) {
                TestServer.signIn("bob@example.com", "bob", "pw");
            }
            TestServer.run(new MoveCommand(RuntimeEnvironment.getApplication(), 0, 0, 0, 0, 0, MOVE, id,
                    0, 0, i, null, new TestServer.Outcome<WFMove>()));
            TestServer.signIn("ann@example.com", "ann", "pw");
        }
        // fetchGame is given no callback, so the test idles until the current game state is this
        // game.
        ServiceLocator.getGameService().fetchGame(id, null);
        TestServer.idleUntil(() -> ServiceLocator.getGameService().getCurrentGameState() != null
                && ServiceLocator.getGameService().getCurrentGameState().getGameId() == id);
        return Robolectric.buildActivity(GemsRoundResultsActivity.class, new Intent()
                .putExtra("endOfRound", true).putExtra("moveJSON", MOVE)).setup().get();
    }

    /**
     * Move JSON with a score of 900 and an empty list, used for the earlier moves and as the
     * screen's extra.
     */
    private static final String MOVE = "{\"score\":900,\"s\":[]}";

    /** The network and name of each ad_tracking event logged. */
    private static String adEvents() {
        List<String> names = new ArrayList<>();
        for (String event : Analytics.getInstance().getEvents()) {
            // Each event string is split on ", "; field 0 is "[ad_tracking", field 1 the event
            // name and field 2 the network. The output is network, then name.
            String[] fields = event.split(", ");
            if (fields[0].equals("[ad_tracking")) {
                names.add(fields[2] + " " + fields[1]);
            }
        }
        return names.toString();
    }

    @Test
    public void withoutAnAdTheShowFails() throws Exception {
        freshSdk().setRules("no-ads", "NEXAGE/none");
        InterstitialAd ad = new InterstitialAd(Robolectric.buildActivity(Activity.class).setup().get(), "no-ads");
        ad.setDelegate(delegate());
        ad.show(true);
        // A failed load is followed by a failed display, so two callbacks are expected.
        waitFor(() -> seen.size() == 2);
        assertEquals("[failedToLoad no-ads, failedToDisplay no-ads]", seen.toString());
    }

    private InterstitialAdDelegate delegate() {
        return new InterstitialAdDelegate() {
            @Override
            public void onLoadedAd(String id) {
                seen.add("loaded " + id);
            }

            @Override
            public void onFailedToLoadAd(String id) {
                seen.add("failedToLoad " + id);
            }

            @Override
            public void onDisplayedAd(String id) {
                seen.add("displayed " + id);
            }

            @Override
            public void onSkippedAd(String id) {
                seen.add("skipped " + id);
            }

            @Override
            public void onFailedToDisplayAd(String id) {
                seen.add("failedToDisplay " + id);
            }

            @Override
            public void onDismissedAd(String id, boolean videoCompleted) {
                // Recorded without the id, unlike the other callbacks.
                seen.add("dismissed");
            }

            @Override
            public void onClickedAd(String id) {
                seen.add("clicked " + id);
            }

            @Override
            public float getVolumeForAd(String id) {
                // A fixed full volume for any ad.
                return 1f;
            }
        };
    }
}
