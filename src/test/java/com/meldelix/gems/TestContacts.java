package com.meldelix.gems;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

/**
 * Test helper (not a test): the phone's contacts for a run. Robolectric's host has no contacts
 * provider, so this one keeps their data rows (a name and data1: a number, or an email address)
 * in an in-memory table and answers the phone-number queries (with their selection) and the query
 * of one picked row (content://com.android.contacts/data/N, N counting from 1).
 */
public class TestContacts extends ContentProvider {
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    /** Registers the provider with these contacts: name, number (or email), name, number, ... */
    public static void fill(String... namesAndNumbers) {
        TestContacts provider = Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            ContentValues row = new ContentValues();
            row.put(Phone.DISPLAY_NAME, namesAndNumbers[i]);
            row.put(Phone.NUMBER, namesAndNumbers[i + 1]);
            provider.db.insert("phones", null, row);
        }
    }

    @Override
    public boolean onCreate() {
        db.execSQL("CREATE TABLE phones (" + Phone.DISPLAY_NAME + " TEXT, " + Phone.NUMBER + " TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (Phone.CONTENT_URI.equals(uri)) {
            return db.query("phones", projection, selection, args, null, null, order);
        }
        return db.query("phones", projection, "rowid = ?", new String[] {uri.getLastPathSegment()},
                null, null, null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
