package com.meldelix.gems;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A picture drawn at a given width, its height scaled to keep its proportions. */
public class ScaledBitmapDrawable extends BitmapDrawable {
    private final int width;
    private final int height;

    @SuppressWarnings("deprecation")
    public ScaledBitmapDrawable(Bitmap bitmap, int width) {
        super(bitmap);
        this.width = width;
        this.height = bitmap.getWidth() == 0 ? 0 : bitmap.getHeight() * width / bitmap.getWidth();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
