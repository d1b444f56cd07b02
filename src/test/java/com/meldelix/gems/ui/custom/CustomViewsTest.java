/*
 * Checks that the display-font text view keeps one shared custom typeface, and that the player
 * tile shows either a picture or an initial letter depending on the user it is given.
 */
package com.meldelix.gems.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    @Test
    public void displayFontTextKeepsItsFont() {
        AdmisiFontTextView view = new AdmisiFontTextView(RuntimeEnvironment.getApplication());
        Typeface font = view.getTypeface();
        // The constructor must already apply a custom typeface, so the default one would mean none
        // was set.
        assertNotEquals(Typeface.DEFAULT, font);
        // Applying a text appearance can reset a TextView's typeface; assertSame expects the very
        // same object to be kept, and a second view to reuse it.
        view.setTextAppearance(RuntimeEnvironment.getApplication(), android.R.style.TextAppearance_Large);
        assertSame(font, view.getTypeface());
        assertSame(font, new AdmisiFontTextView(RuntimeEnvironment.getApplication()).getTypeface());
    }

    @Test
    public void playerTileShowsThePictureOrTheLetter() {
        PlayerTileRelativeLayout tile = new PlayerTileRelativeLayout(RuntimeEnvironment.getApplication());
        ImageView picture = (ImageView) tile.findViewById(R.id.game_list_item_tile);
        TextView letter = (TextView) tile.findViewById(R.id.game_list_item_tile_letter);
        // A user from the three-argument constructor gives the upper-cased first letter of the
        // name over a background and no image drawable; a null user falls back to "?".
        tile.setUser(new WFUser(1L, "bob", "bob@example.com"));
        assertEquals("B", letter.getText().toString());
        assertNotNull(picture.getBackground());
        assertNull(picture.getDrawable());
        tile.setUser(null);
        assertEquals("?", letter.getText().toString());

        // A user from the longer constructor is expected to show an image drawable and to clear
        // the letter to an empty string.
        tile.setUser(new WFUser(2L, "cy", "cy", "cy@example.com", "1234", null, null, null, null, null,
                null, null, null, null, null, -1, null));
        assertEquals("", letter.getText().toString());
        assertNotNull(picture.getDrawable());
    }
}
