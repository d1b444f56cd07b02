package com.meldelix.gems.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.meldelix.gems.PageChangeListener;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.store.GemsStoreActivity;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.login.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GemsSettingsFragmentTest {
  /** A host like the home screen's: it hears the settings page as a PageChangeListener. */
  public static class Host extends FragmentActivity implements PageChangeListener {
  }

  @Test
  public void rowsOpenTheirScreensAndLogoutSignsOut() {
    ServiceLocator.getSessionManager().signIn(new WFUser(7L, "ann", "ann@example.com"), "token");
    Host host = Robolectric.setupActivity(Host.class);
    host.getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, new GemsSettingsFragment()).commit();
    host.getSupportFragmentManager().executePendingTransactions();
    ListView list = (ListView) host.findViewById(R.id.settings_list);
    // store, options, account, help, terms, privacy, then rate us and logout
    assertEquals(Arrays.asList(0, 1, 2, 3, 6, 7, 8, 9), GemsHelpActivityTest.rowIds(list));

    int[] rows = {0, 1, 2, 3};
    Class<?>[] screens = {GemsStoreActivity.class, GemsOptionsActivity.class,
        GemsAccountActivity.class, GemsHelpActivity.class};
    for (int i = 0; i < rows.length; i++) {
      GemsHelpActivityTest.tap(list, rows[i]);
      assertEquals(screens[i].getName(),
          shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
    GemsHelpActivityTest.tap(list, 6);
    Intent terms = shadowOf(host).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, terms.getAction());
    assertEquals("https://www.meldelix.com/terms", terms.getDataString());

    GemsHelpActivityTest.tap(list, 9);
    assertFalse(ServiceLocator.getSessionManager().isLoggedIn());
    assertEquals(UserLoginActivity.class.getName(),
        shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    assertTrue(host.isFinishing());
  }
}
