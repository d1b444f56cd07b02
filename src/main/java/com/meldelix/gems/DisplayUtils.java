package com.meldelix.gems;

import android.content.Context;
import android.util.TypedValue;

/** Sizes given in dp or sp, in pixels of the current screen. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dipToPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    /** A font size given in sp, in pixels: it follows the user's text-size setting. */
    public static float getFontSize(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
