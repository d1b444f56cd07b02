/*
 * Robolectric tests of the launch activity's routing. With no user, the first start opens the game
 * activity's tutorial, and a pause and resume then opens login. With a signed-in session it opens
 * the game list and finishes itself. An intent without a component is passed through unchanged.
 * Each test reads the intents the activity started from its shadow.
 */
package com.meldelix.gems.ui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.meldelix.gems.ServiceLocator;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.login.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GemsMainActivityTest {
    @Test
    public void withoutUserTheTutorialAndTheLoginAlternate() {
        ActivityController<GemsMainActivity> controller =
                Robolectric.buildActivity(GemsMainActivity.class).setup();
        // The game activity is named by a string rather than a class reference; `LUA_CALLBACK`
        // selects the tutorial.
        Intent first = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.meldelix.gems.blitz.GemsBlitz", first.getComponent().getClassName());
        assertEquals("Gems_showTutorialFromList", first.getStringExtra("LUA_CALLBACK"));

        // Coming back to the activity with still no user must lead to login instead of the
        // tutorial again.
        controller.pause().resume();
        Intent second = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void anIntentWithoutAComponentPassesThrough() {
        GemsMainActivity activity = Robolectric.buildActivity(GemsMainActivity.class).setup().get();
        // Discards the intent the launch itself started, so the next one read is the test's own.
        shadowOf(activity).getNextStartedActivity();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/"));
        activity.startActivity(view);
        // `Intent` does not override `equals`, so this checks that the very same instance was
        // started, unchanged.
        assertEquals(view, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signedInUserGoesHome() {
        // The session must be filled before setup, because routing happens during the activity's
        // start.
        ServiceLocator.getSessionManager().signIn(new WFUser(7L, "ann", "ann@example.com"), "token");
        ActivityController<GemsMainActivity> controller =
                Robolectric.buildActivity(GemsMainActivity.class).setup();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.meldelix.gems.ui.gamelist.GemsGameListActivity",
                next.getComponent().getClassName());
        // After sending a signed-in user home, the launcher removes itself.
        assertTrue(controller.get().isFinishing());
    }
}
