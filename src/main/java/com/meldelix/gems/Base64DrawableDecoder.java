/*
 * Turns base64 text into a Drawable through decoded bytes and a bitmap. Malformed base64 throws,
 * and bytes that are not an image leave a null bitmap inside the drawable.
 */
package com.meldelix.gems;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

public class Base64DrawableDecoder {
	public static Drawable decodeDrawable(Resources res, String base64) {
		final byte[] data = Base64.decode(base64, Base64.DEFAULT);
		Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
		return new BitmapDrawable(res, b);
	}
}
