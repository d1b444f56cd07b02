/*
 * Opens the options screen and lays out its preference list by hand. It checks that the sound
 * slider starts at 100 and that values set through the two volume preferences reach the stores
 * other components read: sound effects in the user preferences, and music in the session
 * preferences.
 */
package com.meldelix.gems.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.common.SeekBarPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GemsOptionsFragmentTest {
    @Test
    public void volumeChangesAreKeptForTheBoard() {
        GemsOptionsActivity activity = Robolectric.setupActivity(GemsOptionsActivity.class);
        GemsOptionsFragment fragment = (GemsOptionsFragment) activity.getFragmentManager()
                .findFragmentById(R.id.settings_fragment_container);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // Robolectric does not lay out views by itself. Measuring and laying out at 480 by 800
        // creates the row views, so getChildAt returns them instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getCount());

        View soundRow = list.getChildAt(0);
        SeekBar soundBar = (SeekBar) soundRow.findViewById(R.id.seek_bar_preference_bar);
        // 100 is the sound slider's starting value, before any change is made.
        assertEquals(100, soundBar.getProgress());
        assertNotNull(soundRow.getBackground());
        assertNull(list.getChildAt(1).getBackground());
        ((SeekBarPreference) fragment.findPreference("SoundEffectsVolume"))
                .onProgressChanged(soundBar, 35, true);
        ((SeekBarPreference) fragment.findPreference("MusicVolume")).setValue(60);

        // as the board (its volumes) and the ads read them
        assertEquals(35, ServiceLocator.getSpinManager().getUserPreferences().getSoundEffectsVolume());
        assertEquals(60, ServiceLocator.getSession().getPreferences().getMusicVolume());
    }
}
