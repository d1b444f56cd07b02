/*
 * Exercises the proxy classes around the ad SDK under Robolectric: the SDK singleton, a request
 * that carries targeting values, an interstitial and a banner view. A shared listener records each
 * callback as a line of text in events and keeps completed ads in ads, so a test can check the
 * exact callback order with one string comparison. JUnit creates a new test instance for each
 * test, so both lists start empty every time.
 */
package com.meldelix.sdk.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.view.ViewGroup;

import com.millennialmedia.android.MMSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MillennialProxyTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<String>();
    private final List<MillennialAdProxy> ads =
            new ArrayList<MillennialAdProxy>();
    private final MillennialRequestListener listener =
            new MillennialRequestListener() {
                @Override
                public void requestCompleted(MillennialAdProxy ad) {
                    ads.add(ad);
                    events.add("completed " + ad.getApid());
                }

                @Override
                public void requestFailed(MillennialAdProxy ad, Exception error) {
                    // A failure is logged only by its error message, which is how the missing-apid
                    // case is told apart in the event list.
                    events.add("failed " + error.getMessage());
                }

                @Override
                public void MMAdOverlayLaunched(MillennialAdProxy ad) {
                    events.add("launched " + ad.getApid());
                }
            };

    @Test
    public void theSdkStartsAndAnswersItsVersionAndAdId() {
        MillennialSdkProxy sdk = MillennialSdkProxy.getInstance();
        assertTrue(sdk.hasMillennial());
        assertTrue(sdk.init(context));
        // The proxy's answers are compared with the SDK's own values.
        assertEquals(MMSDK.VERSION, sdk.getSdkVersion());
        assertEquals(MMSDK.getDefaultAdId(), sdk.getDefaultAdId());
    }

    @Test
    public void anInterstitialFetchesAndDisplaysOnceWithItsRequest() {
        MillennialRequestProxy request = new MillennialRequestProxy();
        request.setAge("30");
        request.setGender("female");
        request.put("custom", "x").setMetaValues(Collections.singletonMap("meta", "y"));
        Location where = new Location("test");
        request.setUserLocation(where);
        assertSame(where, request.getUserLocation());
        // The expected text holds age, custom, gender and meta in one map. So put and
        // setMetaValues write into the same map that setAge and setGender fill.
        assertEquals("{age=30, custom=x, gender=female, meta=y}", request.getInstance().toString());

        MillennialInterstitialProxy interstitial =
                new MillennialInterstitialProxy(context);
        interstitial.setListener(listener);
        // This fetch runs before an apid is set and must report failure, which becomes the first
        // event. The second fetch, after setApid and setMMRequest, must succeed.
        interstitial.fetch();
        interstitial.setApid("apid1");
        interstitial.setMMRequest(request);
        interstitial.fetch();
        assertTrue(interstitial.isAdAvailable());
        interstitial.display();
        // display uses up the fetched ad, so the interstitial no longer reports one as available.
        assertFalse(interstitial.isAdAvailable());
        assertEquals("[failed no apid, completed apid1, launched apid1]", events.toString());

        MillennialAdProxy ad = ads.get(0);
        // The completed ad carries the same underlying request instance, not a copy.
        assertSame(request.getInstance(), ad.getMMRequest().getInstance());
        ad.setIgnoresDensityScaling(true);
        assertTrue(ad.getIgnoresDensityScaling());
        ad.setApid("apid2");
        assertEquals("apid2", ad.getApid());
    }

    @Test
    public void aBannerViewTakesItsIdAndLayoutAndGetsAnAd() {
        MillennialAdViewProxy banner = new MillennialAdViewProxy(context);
        banner.setId(42);
        banner.setLayoutParams(new ViewGroup.LayoutParams(320, 50));
        banner.setWidth(320);
        banner.setHeight(50);
        banner.setApid("banner1");
        banner.setListener(listener);
        banner.getAd();
        // The id and layout params set on the proxy must reach the view it wraps.
        assertEquals(42, banner.getView().getId());
        assertEquals(320, banner.getView().getLayoutParams().width);
        assertEquals("[completed banner1]", events.toString());
    }
}
