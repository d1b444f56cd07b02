package com.meldelix.gems;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nexage.android.NexageAdView;

import adserver.AdMediationServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The ad server stand-in that the bundled ad SDK of every ad test uses, and waiting helpers. */
final class AdTestSupport {
    private static AdMediationServer server;

    private AdTestSupport() {
    }

    /**
     * The server, for a test that is a new process to the app: the network is granted (as at
     * install) and the SDK starts afresh.
     */
    static synchronized AdMediationServer freshSdk() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET");
        Field truste = TrusteManager.class.getDeclaredField("instance");
        truste.setAccessible(true);
        truste.set(null, null);
        ActivityConfigurator.flushing = false;
        AdController.context = null;
        if (server == null) {
            server = new AdMediationServer();
            NexageAdManager.setMediationUrl(server.rulesUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** What an interstitial's listener was told, in order. */
    static class Events implements InterstitialListener {
        final List<String> seen = new ArrayList<>();

        synchronized boolean has(String event) {
            return seen.contains(event);
        }

        private synchronized void add(String event) {
            seen.add(event);
        }

        @Override
        public void onInterstitialReceived(NexageInterstitial ad) {
            add("received");
        }

        @Override
        public void onInterstitialFailedToReceive(NexageInterstitial ad) {
            add("failed");
        }

        @Override
        public void onInterstitialDisplay(NexageInterstitial ad) {
            add("display");
        }

        @Override
        public void onInterstitialDismiss(NexageInterstitial ad) {
            add("dismiss");
        }
    }

    /** What a banner view's listener was told, in order. */
    static class ViewEvents implements NexageAdViewListener {
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onReceiveAd(NexageAdView adView) {
            seen.add("received");
        }

        @Override
        public void onFailedToReceiveAd(NexageAdView adView) {
            seen.add("failed");
        }

        @Override
        public void onPresentScreen(NexageAdView adView) {
            seen.add("present");
        }

        @Override
        public void onDismissScreen(NexageAdView adView) {
            seen.add("dismiss");
        }

        @Override
        public void onHide(NexageAdView adView) {
            seen.add("hide");
        }
    }
}
