/*
 * Exposes the tb_history table of XianyDataBase through content URIs under AUTHORITY. The
 * UriMatcher tells the whole table (COLUMN) apart from one row by numeric id (COLUMN_ID). All
 * static state, including HISTORY_URI, is set in onCreate, so it is null until the system creates
 * the provider. Every write notifies HISTORY_URI, which lets cursors returned by query refresh.
 */
package com.calvivio.lndangzheng.xianyou.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calvivio.dangzheng.dao.BaseSqlHelper;

public class HistoryContentProvider extends ContentProvider {

	/**
	 * Matcher codes: COLUMN is the table path, COLUMN_ID is the table path followed by a numeric
	 * row id.
	 */
	private static final int COLUMN = 1;

	private static final int COLUMN_ID = 2;

	/** 用于从一个内容URI模式中匹配出不同的数据请求 */

	static UriMatcher sUriMatcher;

	/** 数据库引用 */
	private static XianyDataBase database;

	/** Content provider URI定义 */
	public static Uri HISTORY_URI = null;

	private static String AUTHORITY = "com.calvivio.lndangzheng.xianyou.mdao";

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// For a row URI such as .../tb_history/5, path segment 1 is "5", which is deleted by _id;
		// the table URI deletes whatever the selection matches.
		int result = sUriMatcher.match(uri);
		Uri notifyUrl = null;
		int ret = -1;
		switch (result) {
		case COLUMN:
			notifyUrl = HISTORY_URI;
			ret = database.delete(XianyDataBase.HistoryTableName, selection,
					selectionArgs);
			break;
		case COLUMN_ID:
			notifyUrl = HISTORY_URI;
			String rowId = uri.getPathSegments().get(1);
			ret = database.delete(XianyDataBase.HistoryTableName, "_id" + "=?",
					new String[] { rowId });
			break;
		}
		getContext().getContentResolver().notifyChange(notifyUrl, null);
		return ret;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		int result = sUriMatcher.match(uri);
		Uri notifyUrl = null;
		String tableName = null;
		ContentValues values;
		// The values are copied into a new ContentValues, and a null argument becomes an empty
		// set.
		if (initialValues != null) {
			values = new ContentValues(initialValues);

		} else {
			values = new ContentValues();

		}
		// Only the table URI selects a table; inserts go to tb_history and never to a single-row
		// URI.
		switch (result) {
		case COLUMN:
			notifyUrl = HISTORY_URI;
			tableName = XianyDataBase.HistoryTableName;
			break;

		}
		long rowId = database.insert(tableName, values);
		// A positive row id is appended to HISTORY_URI (id 7 gives .../tb_history/7); otherwise
		// SQLException is thrown.
		if (rowId > 0) {

			Uri rowUri = ContentUris.withAppendedId(notifyUrl, rowId);
			getContext().getContentResolver().notifyChange(notifyUrl, null);
			return rowUri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		database = XianyDataBase.getInstance(getContext());
		HISTORY_URI = Uri.parse("content://" + AUTHORITY + "/"
				+ XianyDataBase.HistoryTableName);
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, XianyDataBase.HistoryTableName, COLUMN);
		sUriMatcher.addURI(AUTHORITY, XianyDataBase.HistoryTableName + "/#",
				COLUMN_ID);
		return database != null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int result = sUriMatcher.match(uri);
		String tableName = null;
		switch (result) {
		case COLUMN:
			tableName = XianyDataBase.HistoryTableName;
			break;

		}
		Cursor cursor = database.query(tableName, projection, selection,
				selectionArgs, sortOrder);
		// Registers the cursor on the requested URI, so the notifyChange calls in the write
		// methods reach it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int result = sUriMatcher.match(uri);
		Uri notifyUrl = null;
		String tableName = null;
		BaseSqlHelper db = null;
		switch (result) {
		case COLUMN:
			notifyUrl = HISTORY_URI;
			tableName = XianyDataBase.HistoryTableName;
			db = database;
			break;
		}
		SQLiteDatabase tmpdb = db.getWritableDatabase();
		// All rows go in one transaction. If any insert throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back every row. SQLiteDatabase.insert reports a failed
		// row by returning -1 without throwing, and the count returned is always values.length.
		tmpdb.beginTransaction();
		final int numValues;
		try {
			numValues = values.length;
			for (int i = 0; i < numValues; i++) {
				tmpdb.insert(tableName, null, values[i]);
			}
			tmpdb.setTransactionSuccessful();
		} finally {
			tmpdb.endTransaction();
		}
		getContext().getContentResolver().notifyChange(notifyUrl, null);
		return numValues;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = sUriMatcher.match(uri);
		Uri notifyUrl = null;
		String tableName = null;
		switch (result) {
		case COLUMN:
		case COLUMN_ID:
			notifyUrl = HISTORY_URI;
			tableName = XianyDataBase.HistoryTableName;
			break;
		}
		int ret = 0;
		// A row URI has at least two path segments, and its id replaces the caller's selection,
		// which is then ignored.
		if (uri.getPathSegments().size() >= 2) {
			String rowId = uri.getPathSegments().get(1);
			ret = database.update(tableName, values, "_id" + "=?",
					new String[] { rowId });
		} else {
			ret = database.update(tableName, values, selection, selectionArgs);
		}
		getContext().getContentResolver().notifyChange(notifyUrl, null);
		return ret;
	}
}
