package com.meldelix.gems;

import static com.meldelix.gems.AdTestSupport.freshSdk;
import static com.meldelix.gems.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.meldelix.sdk.mobileads.InterstitialAd;
import com.meldelix.sdk.mobileads.InterstitialAdDelegate;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.nexage.android.NexageActivity;

import adserver.AdMediationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The game's interstitial entry, through the bundled SDK, as the round-results screen uses it. */
@RunWith(RobolectricTestRunner.class)
public class RoundResultsInterstitialTest {
  private final List<String> seen = new ArrayList<>();

  @Test
  public void anAdIsFetchedShownAndClosedAndEachEventReachesTheDelegate() throws Exception {
    AdMediationServer server = freshSdk();
    server.setRules("MOB_GEMS_I12", "NEXAGE");
    MeldelixAdsManager.start(server.rulesUrl());
    assertTrue(MeldelixAdsManager.wasStarted());
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    InterstitialAd ad = AdFactory.createMeldelixInterstitial(activity);
    ad.setDelegate(delegate());
    ad.show(false);
    ad.show(true);
    waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent shown = shadowOf(activity).getNextStartedActivity();
    assertEquals(NexageActivity.class.getName(), shown.getComponent().getClassName());
    ActivityController<NexageActivity> screen = Robolectric.buildActivity(NexageActivity.class, shown).setup();
    ((ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
    screen.pause().stop().destroy();
    waitFor(() -> seen.contains("dismissed"));
    assertEquals("[skipped MOB_GEMS_I12, loaded MOB_GEMS_I12, displayed MOB_GEMS_I12, dismissed]", seen.toString());
  }

  @Test
  public void withoutAnAdTheShowFails() throws Exception {
    freshSdk().setRules("no-ads", "NEXAGE/none");
    InterstitialAd ad = new InterstitialAd(Robolectric.buildActivity(Activity.class).setup().get(), "no-ads");
    ad.setDelegate(delegate());
    ad.show(true);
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
        seen.add("dismissed");
      }

      @Override
      public void onClickedAd(String id) {
        seen.add("clicked " + id);
      }

      @Override
      public float getVolumeForAd(String id) {
        return 1f;
      }
    };
  }
}
