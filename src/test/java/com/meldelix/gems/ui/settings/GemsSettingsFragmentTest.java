/*
 * Drives the home screen's settings list against a local test server with a signed-in user. Each
 * screen row is tapped and the class of the started activity is checked. The privacy row must
 * start a view intent for a web address, and the logout row must end the session, open the login
 * screen and finish the home screen. A new server is started before each test and stopped after
 * it, so tests share no server state.
 */
package com.meldelix.gems.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.TestServer;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.server.GameServer;
import com.meldelix.gems.ui.gamelist.GemsGameListActivity;
import com.meldelix.gems.ui.store.GemsStoreActivity;
import com.meldelix.wfframework.ui.login.UserLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GemsSettingsFragmentTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("ann@example.com", "ann", "secret");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void homePageZeroRowsOpenTheirScreensAndLogoutSignsOut() {
        GemsGameListActivity home = Robolectric.setupActivity(GemsGameListActivity.class);
        ListView list = (ListView) home.findViewById(R.id.settings_list);
        // store, options, account, help, terms, privacy, then rate us and logout
        assertEquals(Arrays.asList(0, 1, 2, 3, 6, 7, 8, 9), GemsHelpActivityTest.rowIds(list));
        // Clears intents queued while the home screen started, so the first getNextStartedActivity
        // below returns the intent from the store row.
        shadowOf(home).clearNextStartedActivities();

        // rows and screens are parallel arrays: the row id at index i must open the class at index
        // i.
        int[] rows = {0, 1, 2, 3};
        Class<?>[] screens = {GemsStoreActivity.class, GemsOptionsActivity.class,
                GemsAccountActivity.class, GemsHelpActivity.class};
        for (int i = 0; i < rows.length; i++) {
            GemsHelpActivityTest.tap(list, rows[i]);
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        GemsHelpActivityTest.tap(list, 7);
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.meldelix.com/privacy", privacy.getDataString());

        // Logout is checked last because it signs out and finishes the activity that owns the
        // list.
        GemsHelpActivityTest.tap(list, 9);
        assertFalse(ServiceLocator.getSessionManager().isLoggedIn());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
