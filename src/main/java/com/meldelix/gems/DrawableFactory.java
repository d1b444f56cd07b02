package com.meldelix.gems;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Turns a loaded picture into the drawable that is shown for it. */
public abstract class DrawableFactory {
    public abstract Drawable createDrawable(Bitmap bitmap, float screenDensity, int requestedWidth,
            int requestedHeight, int result);
}
