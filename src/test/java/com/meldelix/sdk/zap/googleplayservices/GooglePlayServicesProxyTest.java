/*
 * Checks that the advertising-id proxy loads nothing when asked on the main thread. When asked
 * from a worker thread it must store the id and the limited-tracking flag that AdvertisingIdClient
 * reports.
 */
package com.meldelix.sdk.zap.googleplayservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayServicesProxyTest {
    @Test
    public void theIdLoadsOffTheMainThreadOnly() throws Exception {
        // Clears the private singleton through reflection, so getInstance builds a fresh proxy
        // with no id left over from another test.
        Field instance = GooglePlayServicesProxy.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        final Context context = RuntimeEnvironment.getApplication();
        final GooglePlayServicesProxy proxy = GooglePlayServicesProxy.getInstance();
        proxy.loadAdvertisingInfo(context);
        assertNull(proxy.getAdId());

        // Sets AdvertisingIdClient's static limitAdTracking flag, which the loaded info is
        // expected to report. It is reset in finally so later tests see false.
        AdvertisingIdClient.limitAdTracking = true;
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            String id = worker.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    proxy.loadAdvertisingInfo(context);
                    // The expected id is read from the same client on the same thread, so the
                    // proxy must have stored exactly that value.
                    return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                }
            }).get();
            assertEquals(id, proxy.getAdId());
            assertTrue(proxy.getLimitedAdTracking());
        } finally {
            AdvertisingIdClient.limitAdTracking = false;
            worker.shutdown();
        }
    }
}
