/*
 * Checks the help screen under Robolectric by building the activity through its lifecycle, reading
 * its settings list row by row, and tapping rows to see which activities start, as recorded in the
 * shadow activity's queue of started intents. The two static helpers find rows by item id rather
 * than position, and the settings-list test in this package uses them too.
 */
package com.meldelix.gems.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.meldelix.gems.SettingsListItem;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.help.GemsL2PActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GemsHelpActivityTest {
    /** The ids of the list's rows, in order. */
    static List<Integer> rowIds(ListView list) {
        List<Integer> ids = new ArrayList<Integer>();
        // Starting at the header count skips the header row, which is not a SettingsListItem and
        // would fail the cast. With one header and five items the adapter count is six, so ids are
        // read from positions 1 to 5.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            ids.add(((SettingsListItem) list.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    static void tap(ListView list, int rowId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The instanceof check skips headers. performItemClick takes the adapter position, so
            // the index found here already includes the header offset.
            if (item instanceof SettingsListItem && ((SettingsListItem) item).getId() == rowId) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A missing id fails the test instead of silently tapping nothing.
        throw new AssertionError("no row " + rowId);
    }

    @Test
    public void opensLearnToPlayAndTheTutorial() {
        GemsHelpActivity activity = Robolectric.setupActivity(GemsHelpActivity.class);
        assertEquals("Help", activity.getActionBar().getTitle());
        ListView list = (ListView) activity.findViewById(R.id.settings_list);
        assertEquals(1, list.getHeaderViewsCount());
        // store, options, learn to play and tutorial before the last row, contact support
        assertEquals(java.util.Arrays.asList(0, 1, 10, 11, 3), rowIds(list));

        // getNextStartedActivity takes the oldest queued intent, so each check reads the intent
        // started by the tap just before it.
        tap(list, 10);
        assertEquals(GemsL2PActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tap(list, 11);
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.meldelix.gems.blitz.GemsBlitz", tutorial.getComponent().getClassName());
        assertEquals("Gems_showTutorialFromList", tutorial.getStringExtra("LUA_CALLBACK"));
        assertTrue(tutorial.getBooleanExtra("fromHelp", false));
    }
}
