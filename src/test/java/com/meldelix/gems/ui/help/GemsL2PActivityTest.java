/*
 * Robolectric test that opens the learn-to-play screen and checks its title, its four pager tab
 * titles, and the nine point values shown for gems. It then moves to the second page, expecting
 * the chain details to be filled and a "2nd_screen" analytics event to be logged.
 */
package com.meldelix.gems.ui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.meldelix.gems.Analytics;
import com.meldelix.gems.googleplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GemsL2PActivityTest {
    @Test
    public void showsTheFourPagesAndThePoints() {
        GemsL2PActivity activity = Robolectric.setupActivity(GemsL2PActivity.class);
        assertEquals("Learn to play", activity.getActionBar().getTitle());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.l2p_pager);
        String[] tabs = {"Points", "Chains", "Combos", "Stars"};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], pager.getAdapter().getPageTitle(i));
        }
        // Expected values in the same order as `ids`; the loop pairs them by index, so both arrays
        // must keep nine entries.
        int[] points = {5, 10, 20, 35, 60, 90, 140, 210, 300};
        int[] ids = {R.id.gems_points_1, R.id.gems_points_2, R.id.gems_points_3, R.id.gems_points_4,
                R.id.gems_points_5, R.id.gems_points_6, R.id.gems_points_7, R.id.gems_points_8,
                R.id.gems_points_9};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(points[i] + " pts", ((TextView) activity.findViewById(ids[i])).getText().toString());
        }

        // Index 1 is the "Chains" page; the move should both fill its text and log the analytics
        // event below.
        pager.setCurrentItem(1);
        assertTrue(((TextView) activity.findViewById(R.id.chain_combo_details_1)).getText().length() > 0);
        // The event is matched as its whole list rendering, so field order and empty fields must
        // match exactly.
        assertTrue(Analytics.getInstance().getEvents().contains(
                "[flows, Cheat_sheet, , 2nd_screen, , 1, , true]"));
    }
}
