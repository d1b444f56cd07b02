/*
 * Loads typefaces from font assets and applies them to text or text views. loadTypeface caches
 * each typeface by asset name under the class lock, so repeated calls for a name share one
 * Typeface. The CharSequence applyFont wraps the whole text in a CustomTypefaceSpan, while the
 * TextView methods set the typeface on the view directly.
 */
package com.meldelix.gems;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/** Typefaces from the app's font assets, each read once. */
public final class FontUtils {
    private static final Map<String, Typeface> TYPEFACES = new HashMap<String, Typeface>();

    private FontUtils() {
    }

    public static synchronized Typeface loadTypeface(Context context, String assetName) {
        Typeface typeface = TYPEFACES.get(assetName);
        // Only a cache miss reads the asset. The result is stored, so the next call for that name
        // returns the same instance.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            TYPEFACES.put(assetName, typeface);
        }
        return typeface;
    }

    /** The text, whole, in the asset's typeface. */
    public static CharSequence applyFont(CharSequence text, String assetName) {
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new CustomTypefaceSpan(loadTypeface(AppHolder.getInstance(), assetName)), 0,
                styled.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }

    public static void applyFont(TextView view, String assetName) {
        setTypeface(view, assetName);
    }

    public static void setTypeface(TextView view, String assetName) {
        view.setTypeface(loadTypeface(view.getContext(), assetName));
    }
}
