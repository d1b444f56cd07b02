/*
 * Checks the ad targeting kept in NexageAdManager's static settings: birthday, refresh interval,
 * search query, gender, zip code and income. The test first checks each setting's bounds. It then
 * fetches an ad through a freshly started mediation server and checks that the sent query, the
 * Google interstitial request and the InMobi banner request carry these values. A second test
 * shows init failing without a mediation URL and succeeding once the URL is set.
 */
package com.meldelix.gems;

import static com.meldelix.gems.AdTestSupport.freshSdk;
import static com.meldelix.gems.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import adserver.AdMediationServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class TargetingTest {
    @After
    public void clearTargeting() {
        // These settings are static and outlive the test, so they are reset for the next one.
        NexageAdManager.setBirthday(null);
        NexageAdManager.setUserGender(null);
        NexageAdManager.setZipCode(null);
        NexageAdManager.setSearchQuery(null);
        NexageAdManager.setIncome(null);
    }

    @Test
    public void settingsKeepTheirBoundsAndGoIntoTheAdRequests() throws Exception {
        int year = new GregorianCalendar().get(Calendar.YEAR);
        NexageAdManager.setBirthday(new GregorianCalendar(year - 25, 0, 2));
        // A birthday 101 years back is out of range, and setting it clears the valid one stored
        // just before.
        NexageAdManager.setBirthday(new GregorianCalendar(year - 101, 0, 2));
        assertNull(NexageAdManager.getBirthday());
        NexageAdManager.setBirthday(new GregorianCalendar(year - 25, 0, 2));
        assertNotNull(NexageAdManager.getBirthday());
        NexageAdManager.setAdRefreshInterval(30);
        // 1 and 121 fall outside the accepted range and are ignored, leaving 30.
        NexageAdManager.setAdRefreshInterval(1);
        NexageAdManager.setAdRefreshInterval(121);
        assertEquals(30, NexageAdManager.getAdRefreshInterval());
        StringBuilder words = new StringBuilder("gems");
        for (int i = 0; i < 60; i++) {
            words.append(",word").append(i);
        }
        NexageAdManager.setSearchQuery(words.toString());
        String query = NexageAdManager.getSearchQuery();
        // The query is cut at a whole word within 256 characters. "gems" (4), ten ",wordN" (60)
        // and twenty-seven ",wordNN" up to word36 (189) total 253, and adding ",word37" would
        // reach 260.
        assertTrue(query.length() <= 256 && query.endsWith(",word36"));
        NexageAdManager.setUserGender(Gender.Female);
        NexageAdManager.setZipCode("94110");

        AdMediationServer server = freshSdk();
        server.setRules("targeting", "NEXAGE");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NexageAdManager.init(activity);
        AdFetcher.fetch(null, null, activity, "targeting", AdSdkStarter.getPosition("targeting").adTags[0], 7500);
        String sent = server.lastAdQuery();
        // The birthday goes out as yyyyMMdd (January 2 as 0102), and the commas in the query are
        // URL-encoded as %2C.
        assertTrue(sent, sent.contains("&dob=" + (year - 25) + "0102&gender=F&zip=94110&q=gems%2Cword0%2C"));

        String google = new GoogleInterstitialProvider().buildAdRequest().toString();
        assertTrue(google, google.contains("word36]") && google.contains("gender=2"));

        NexageAdManager.setIncome("52000");
        InMobiBannerProvider inMobi = new InMobiBannerProvider(activity, new Handler(Looper.getMainLooper()));
        inMobi.createView(320, 50, "app-1");
        inMobi.loadAd();
        // adRequest is private, so it is read by reflection after loadAd has built it.
        Field request = InMobiBannerProvider.class.getDeclaredField("adRequest");
        request.setAccessible(true);
        String inMobiSent = request.get(inMobi).toString();
        // The age of 25 is derived from the birthday set above.
        assertTrue(inMobiSent, inMobiSent.contains("age=25") && inMobiSent.contains("gender=FEMALE")
                && inMobiSent.contains("income=52000") && inMobiSent.contains("postalCode=94110"));
    }

    /** An init that fails for want of the mediation URL starts the SDK once the URL is set. */
    @Test
    public void initAgainAfterTheMissingSettingIsMadeStartsTheSdk() throws Exception {
        String url = freshSdk().rulesUrl();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so that the wait below can only succeed through the second init.
        ActivityConfigurator.activity = null;
        NexageAdManager.setMediationUrl(null);
        IllegalStateException missing = null;
        try {
            NexageAdManager.init(activity);
        } catch (IllegalStateException e) {
            missing = e;
        }
        NexageAdManager.setMediationUrl(url);
        assertNotNull(missing);
        // With the URL back, the same init succeeds and hands the activity to
        // ActivityConfigurator.
        NexageAdManager.init(activity);
        waitFor(() -> ActivityConfigurator.activity == activity);
    }
}
