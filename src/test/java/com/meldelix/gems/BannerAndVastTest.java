/*
 * Exercises ad mediation and VAST parsing under Robolectric against the mediation server from
 * AdTestSupport. The banner test follows the server's rules for one position through a first fetch
 * and a refresh. The two parser tests feed VAST documents built from strings. The interstitial
 * test plays a VAST interstitial in its own activity and counts the tracking URLs the server
 * received.
 */
package com.meldelix.gems;

import static com.meldelix.gems.AdTestSupport.freshSdk;
import static com.meldelix.gems.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.inmobi.androidsdk.IMAdView;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.nexage.android.NexageActivity;
import com.nexage.android.NexageAdView;
import com.nexage.android.internal.NexageAdLayout;

import adserver.AdMediationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BannerAndVastTest {
    @Test
    public void aBannerPositionShowsItsFirstTagThatGivesAnAdAndRefreshes() throws Exception {
        AdMediationServer server = freshSdk();
        // Tags are tried in the listed order; here the ad shown comes from a Nexage tag, so the
        // view's child is a Nexage layout.
        server.setRules("banner", "NEXAGE/none", "NEXAGE", "INMOBI/app-1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NexageAdManager.init(activity);
        NexageAdView view = new NexageAdView(activity, "banner");
        activity.setContentView(view);
        AdTestSupport.ViewEvents events = new AdTestSupport.ViewEvents();
        view.setListener(events);
        view.fetchNextAd();
        waitFor(() -> events.seen.size() == 1);
        assertTrue(view.getChildAt(0) instanceof NexageAdLayout);

        // The new rules put InMobi first, so the refresh is expected to show an InMobi view.
        server.setRules("banner", "INMOBI/app-1", "NEXAGE");
        // The refresh task is run directly rather than on its timer, so the second fetch happens
        // now.
        new RefreshTask(view, null).run();
        waitFor(() -> events.seen.size() == 2);
        // One event per fetch: neither fetch reported a failure to the listener.
        assertEquals("[received, received]", events.seen.toString());
        assertTrue(view.getChildAt(0) instanceof IMAdView);
    }

    @Test
    public void vastGivesTheLowestBitrateMediaAndEachTrackingListOnce() throws Exception {
        String vast = "<VAST><Ad><InLine><Impression>http://t/imp</Impression><Creatives><Creative>"
                + "<Linear><Duration>00:01:30.500</Duration><TrackingEvents>"
                + "<Tracking event=\"start\">http://t/start1</Tracking><Tracking event=\"start\">http://t/start2</Tracking>"
                + "</TrackingEvents><VideoClicks><ClickThrough> http://ad/landing </ClickThrough>"
                + "<ClickTracking>http://t/click</ClickTracking></VideoClicks><MediaFiles>"
                + "<MediaFile bitrate=\"800\">http://m/high.mp4</MediaFile><MediaFile bitrate=\"300\">http://m/low.mp4</MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
        VastParser parser = new VastParser(new ByteArrayInputStream(vast.getBytes("UTF-8")));
        // Of the two media files, the one with bitrate 300 is chosen over the one with 800.
        assertEquals("http://m/low.mp4", parser.getMediaUrl("vast"));
        // 00:01:30.500 is 90 s and 500 ms, so 90 × 1000 + 500 = 90500.
        assertEquals(90500, parser.durationMillis);
        // The click-through URL comes back with its surrounding spaces trimmed.
        assertEquals("http://ad/landing", parser.clickThroughUrl);
        assertEquals(Arrays.asList("http://t/start1", "http://t/start2"), parser.takeTrackingEvents("start"));
        // A taken tracking list is gone afterwards, so a second take gives null and the same URLs
        // are not handed out twice.
        assertNull(parser.takeTrackingEvents("start"));
        // Impression and ClickTracking lists are looked up by their element names instead of an
        // event attribute.
        assertEquals(Arrays.asList("http://t/imp"), parser.takeTrackingEvents("Impression"));
        assertEquals(Arrays.asList("http://t/click"), parser.takeTrackingEvents("ClickTracking"));
    }

    @Test
    public void vastWithAnEmptyMediaFilesListGivesNoMediaUrl() throws Exception {
        String vast = "<VAST><Ad><InLine><Creatives><Creative><Linear><MediaFiles>\n</MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>";
        // A MediaFiles element holding only whitespace yields no media URL rather than an empty
        // one.
        assertNull(new VastParser(new ByteArrayInputStream(vast.getBytes("UTF-8"))).getMediaUrl("vast"));
    }

    @Test
    public void aRoundsVastInterstitialPlaysAndItsTrackingUrlsAreRequestedOnceEach() throws Exception {
        AdMediationServer server = freshSdk();
        server.setRules("MOB_GEMS_I12", "NEXAGE/vast");
        // The ads manager is started with the same rules URL, so this server serves the
        // interstitial's position.
        MeldelixAdsManager.start(server.rulesUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdFactory.createMeldelixInterstitial(activity).show(true);
        // show starts the interstitial's activity, which the shadow only records; the test then
        // builds that activity from the recorded intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        NexageActivity screen = Robolectric.buildActivity(NexageActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The frame is the first child of the content view's first child. Its child 0 is the video
        // and child 1 the control clicked to close.
        ViewGroup frame = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        ShadowVideoView video = shadowOf((VideoView) frame.getChildAt(0));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        video.getOnPreparedListener().onPrepared(null);
        video.getOnCompletionListener().onCompletion(null);
        // A second prepared callback must not record start again, since the expected map counts
        // start once.
        video.getOnPreparedListener().onPrepared(null);
        frame.getChildAt(1).performClick();
        // Impression, start, complete and close each arrive once, four URLs in all.
        waitFor(() -> server.tracked().size() == 4);
        assertEquals("{close=1, complete=1, impression=1, start=1}", server.tracked().toString());
    }
}
