/*
 * Exposes the push and download tables of ComponentDataBase through ContentProvider URIs. onCreate
 * opens one writable database and reads the authority and the two content URIs from manifest
 * meta-data. It then builds the UriMatcher, which every other method depends on. Each call maps
 * its URI to a table, adding an _id filter for item URIs. Writes notify observers on the table's
 * content URI, and query cursors watch that same URI.
 */
package com.calbedor.component.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calbedor.tools.android.ManifestMetaData;

public class ComponentContentProvider extends ContentProvider {
    private static SQLiteDatabase database;

    public static Uri PUSH_CONTENT_URI = null;

    public static Uri DOWNLOAD_CONTENT_URI = null;

    public static String AUTHORITY = null;

    /**
     * Each table has a collection code and an item code, matched by "table" and "table/#" under
     * the authority.
     */
    private static final int PUSH = 1;
    private static final int PUSH_ID = 2;
    private static final int DOWNLOAD = 3;
    private static final int DOWNLOAD_ID = 4;

    static UriMatcher sUriMatcher;
    @SuppressWarnings("unused")
    private static SQLiteDatabase basedatabase;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = sUriMatcher.match(uri);
        Uri notifyUrl = null;
        // Stays -1 when the URI matches none of the four patterns.
        int count = -1;
        switch (result) {
            case PUSH: {
                notifyUrl = PUSH_CONTENT_URI;
                count = database.delete(ComponentDataBase.PUSHTABLE, selection, selectionArgs);
                break;
            }
            case PUSH_ID: {
                notifyUrl = PUSH_CONTENT_URI;
                String rowId = uri.getPathSegments().get(1);
                count = database.delete(ComponentDataBase.PUSHTABLE, "_id=?", new String[]{rowId});
                break;
            }
            case DOWNLOAD: {
                notifyUrl = DOWNLOAD_CONTENT_URI;
                count = database.delete(ComponentDataBase.DOWNLOADTABLE, selection, selectionArgs);
                break;
            }
            case DOWNLOAD_ID: {
                notifyUrl = DOWNLOAD_CONTENT_URI;
                String rowId = uri.getPathSegments().get(1);
                count = database.delete(ComponentDataBase.DOWNLOADTABLE, "_id=?", new String[]{rowId});
                break;
            }
        }
        // Notifies on the table's content URI, not the item URI, so observers of the whole table
        // see single-row deletes too.
        getContext().getContentResolver().notifyChange(notifyUrl, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Reports no MIME type for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        int result = sUriMatcher.match(uri);
        Uri notifyUrl = null;
        ContentValues values;
        String tablename = null;
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        // Only the two collection URIs choose a table here. Item URIs leave tablename null.
        switch (result) {
            case PUSH: {
                notifyUrl = PUSH_CONTENT_URI;
                tablename = ComponentDataBase.PUSHTABLE;
                break;
            }
            case DOWNLOAD: {
                notifyUrl = DOWNLOAD_CONTENT_URI;
                tablename = ComponentDataBase.DOWNLOADTABLE;
                break;
            }
        }
        long rowId = database.insert(tablename, null, values);
        // AUTOINCREMENT ids start at 1, and SQLiteDatabase.insert returns -1 on failure, so a row
        // id of 0 or less is treated as a failure. For example, row id 5 on push gives
        // PUSH_CONTENT_URI with "/5" appended.
        if (rowId > 0) {
            Uri rowUri = ContentUris.withAppendedId(notifyUrl, rowId);
            getContext().getContentResolver().notifyChange(notifyUrl, null);
            return rowUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // The database and the URIs are static, so they are shared by every instance of this
        // provider class in the process.
        database = new ComponentDataBase(getContext()).getWritableDatabase();
        PUSH_CONTENT_URI = Uri.parse(ManifestMetaData.getString(getContext(), "component_push_uri"));
        DOWNLOAD_CONTENT_URI = Uri.parse(ManifestMetaData.getString(getContext(), "component_download_uri"));
        AUTHORITY = ManifestMetaData.getString(getContext(), "component_author");
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Patterns are added under AUTHORITY, which is read from meta-data separately from the two
        // content URIs. For a URI to match, its authority must equal that value.
        sUriMatcher.addURI(AUTHORITY, ComponentDataBase.PUSHTABLE, PUSH);
        sUriMatcher.addURI(AUTHORITY, ComponentDataBase.PUSHTABLE + "/#", PUSH_ID);
        sUriMatcher.addURI(AUTHORITY, ComponentDataBase.DOWNLOADTABLE, DOWNLOAD);
        sUriMatcher.addURI(AUTHORITY, ComponentDataBase.DOWNLOADTABLE + "/#", DOWNLOAD_ID);
        return database == null ? false : true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        Uri notifyUrl = null;
        int result = sUriMatcher.match(uri);
        switch (result) {
            case PUSH: {
                notifyUrl = PUSH_CONTENT_URI;
                cursor = database.query(ComponentDataBase.PUSHTABLE, projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            }
            case PUSH_ID: {
                notifyUrl = PUSH_CONTENT_URI;
                String rowId = uri.getPathSegments().get(1);
                cursor = database.query(ComponentDataBase.PUSHTABLE, projection, "_id=?",
                        new String[]{rowId}, null, null, sortOrder);
                break;
            }
            case DOWNLOAD: {
                notifyUrl = DOWNLOAD_CONTENT_URI;
                cursor = database.query(ComponentDataBase.DOWNLOADTABLE, projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            }
            case DOWNLOAD_ID: {
                notifyUrl = DOWNLOAD_CONTENT_URI;
                String rowId = uri.getPathSegments().get(1);
                cursor = database.query(ComponentDataBase.DOWNLOADTABLE, projection, "_id=?",
                        new String[]{rowId}, null, null, sortOrder);
                break;
            }
        }
        // Binds the cursor to the table URI, so the notifyChange calls in insert, update and
        // delete tell its observers to refresh.
        cursor.setNotificationUri(getContext().getContentResolver(), notifyUrl);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int result = sUriMatcher.match(uri);
        Uri notifyUrl = null;
        // Stays 0 when the URI matches none of the four patterns.
        int ret = 0;
        switch (result) {
            case PUSH: {
                notifyUrl = PUSH_CONTENT_URI;
                ret = database.update(ComponentDataBase.PUSHTABLE, values, selection, selectionArgs);
                break;
            }
            case PUSH_ID: {
                notifyUrl = PUSH_CONTENT_URI;
                String rowId = uri.getPathSegments().get(1);
                ret = database.update(ComponentDataBase.PUSHTABLE, values, "_id=?", new String[]{rowId});
                break;
            }
            case DOWNLOAD: {
                notifyUrl = DOWNLOAD_CONTENT_URI;
                ret = database.update(ComponentDataBase.DOWNLOADTABLE, values, selection, selectionArgs);
                break;
            }
            case DOWNLOAD_ID: {
                notifyUrl = DOWNLOAD_CONTENT_URI;
                String rowId = uri.getPathSegments().get(1);
                ret = database.update(ComponentDataBase.DOWNLOADTABLE, values, "_id=?", new String[]{rowId});
                break;
            }
        }
        getContext().getContentResolver().notifyChange(notifyUrl, null);
        return ret;
    }

}
