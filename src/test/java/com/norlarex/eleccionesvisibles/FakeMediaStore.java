/*
 * Serves the media-store authority in tests from an in-memory SQLite table. add() stores rows
 * tagged with their collection URI, and query() answers either one row by numeric id or every row
 * of a collection. The provider's insert, update and delete do nothing, so rows only come from
 * add().
 */
package com.norlarex.eleccionesvisibles;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** The phone's media store for the tests: file rows in an SQLite table, queried as the system's provider is. */
public class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // Passing null gives an in-memory database, so the rows last only as long as this provider
        // instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, collection TEXT, _data TEXT, mime_type TEXT,"
                + " orientation INTEGER DEFAULT 0, date_added INTEGER)");
        return true;
    }

    /** Adds a file to a collection such as MediaStore.Images.Media.EXTERNAL_CONTENT_URI; returns its URI. */
    Uri add(Uri collection, String path, String mimeType, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put("collection", collection.toString());
        values.put("_data", path);
        values.put("mime_type", mimeType);
        values.put("date_added", dateAdded);
        // The new row id is appended to the collection URI, so the third row added gives a URI
        // ending in /3, which query() later treats as a single item.
        return ContentUris.withAppendedId(collection, db.insert("files", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String id = uri.getLastPathSegment();
        // A URI whose last segment is all digits is one item looked up by _id; any other URI is
        // matched on the stored collection text, which must equal what add() received. The
        // caller's selection and arguments are ignored, while projection and sort order pass
        // through.
        boolean item = id.matches("\\d+");
        return db.query("files", projection, item ? "_id = ?" : "collection = ?",
                new String[]{item ? id : uri.toString()}, null, null, sortOrder);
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
