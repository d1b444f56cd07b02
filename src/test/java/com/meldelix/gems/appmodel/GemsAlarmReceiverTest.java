/*
 * Checks that GemsAlarmReceiver turns an intent's "message" extra into a posted notification, with
 * that message as its text and a content intent created by the app's own package.
 */
package com.meldelix.gems.appmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GemsAlarmReceiverTest {
    @Test
    public void anAlarmShowsItsMessageAsANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Throws PackageManager.NameNotFoundException if the receiver is missing from the
        // manifest, so this line checks its declaration.
        app.getPackageManager().getReceiverInfo(new ComponentName(app, GemsAlarmReceiver.class), 0);
        new GemsAlarmReceiver().onReceive(app, new Intent().putExtra("message", "Your spins are back"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only one notification is expected, so the first one posted is taken.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your spins are back", shadowOf(shown).getContentText().toString());
        assertEquals(app.getPackageName(), shown.contentIntent.getCreatorPackage());
    }
}
