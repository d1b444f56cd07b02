/*
 * Gives every instance of this TextView one display typeface loaded from the app's assets,
 * applying it on construction and again after a text appearance is set.
 */
package com.meldelix.gems.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdmisiFontTextView extends TextView
{
    /**
     * Shared by all instances, so the font file is read from assets only on the first applyFont
     * call.
     */
    private static Typeface displayTypeface = null;

    public AdmisiFontTextView(Context context)
    {
        super(context);
        applyFont();
    }

    public AdmisiFontTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyFont();
    }

    public AdmisiFontTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont()
    {
        if (displayTypeface == null) {
            displayTypeface = Typeface.createFromAsset(getContext().getAssets(), "AdmisiDisplaySSi.ttf");
        }
        setTypeface(displayTypeface);
    }

    /**
     * Applying a style resource can replace the typeface, so the custom font is set again
     * afterwards.
     */
    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        applyFont();
    }
}
