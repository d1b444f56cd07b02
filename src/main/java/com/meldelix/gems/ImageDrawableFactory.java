/*
 * Builds a drawable from a bitmap. With a positive screen density it makes a ScaledBitmapDrawable
 * sized by the requested width. With zero or negative density it makes a plain BitmapDrawable with
 * the application's resources. Of the requested sizes, only the width is passed on.
 */
package com.meldelix.gems;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meldelix.gems.app.GemsApplication;

public class ImageDrawableFactory extends DrawableFactory {

    @Override
    public Drawable createDrawable(Bitmap pBitmap, float pScreenDensity, int pRequestedWidth,
            int pRequestedHeight, int pResult) {
        Drawable drawable = null;
        if (pScreenDensity > 0) {
            drawable = new ScaledBitmapDrawable(pBitmap, pRequestedWidth);
        } else {
            drawable = new BitmapDrawable(GemsApplication.getInstance().getApplicationContext().getResources(), pBitmap);
        }
        return drawable;
    }
}
