/*
 * Reads the "aid" column from the first row of another app's attribution content provider. It
 * returns null when the query gives no cursor or the cursor has no rows.
 */
package com.meldelix.gems;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Utility class to access the attribution Id content provider of the Facebook application.
 */
class AttributionIdReader {
    private static final Uri attributionUri = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");
    
    public static String getAttributionId(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = { "aid" };
        String result = null;
        Cursor cursor = contentResolver.query(attributionUri, projection, null, null, null);

        if (cursor != null) {
            // Only the first row is read, and the cursor is closed whether or not a row was found.
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("aid"));
            }
            cursor.close();
        }
        return result;
    }
}
