/*
 * Exposes the business database's column, resource, accessory, search and collect tables through
 * content URIs whose prefix and authority come from manifest meta-data. onCreate fills the static
 * URI fields and the static UriMatcher, and every other method depends on them. Each call matches
 * the URI to a code, picks the table and the URI to notify, runs the operation on the shared
 * BusinessDataBase instance and then notifies observers. Numeric "table/#" URIs act on one row by
 * _ID. The "column_list/#" and "res_list/#" URIs are queried and bulk-inserted with their own URI
 * as the notification target.
 */
package com.calvivio.dangzheng.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.calbedor.tools.android.ManifestMetaData;

/**
 * 新闻内容提供者
 * 
 */
public class DZContentProvider extends ContentProvider {
	/**
	 * Shared by every instance and call; it is set in onCreate from BusinessDataBase.getInstance.
	 */
	private static BusinessDataBase database;
	/**
	 * The public URI fields stay null until onCreate runs, so code that reads them before the
	 * provider is created gets null. Each one is the manifest value "business_provider_uri_head"
	 * followed by a table name.
	 */
	public static Uri COLUMN_URI = null;
	/**
	 * onCreate replaces this with the "business_provider_author" meta-data value, and the matcher
	 * is registered under that value, so this literal only holds until then.
	 */
	public static String AUTHORITY = "com.calvivio.lndangzheng.dao";
	public static Uri RES_URI = null;
	public static Uri RES_Accessory_URI = null;
	public static Uri RES_Search_URI = null;
	public static Uri RES_Collect_URI = null;
	public static Uri RES_LIST_URI = null;
	public static Uri COLUMN_LIST_URI = null;

	/**
	 * Codes returned by the matcher. RES_Search_ID and RES_Collect_ID are registered for the bare
	 * table path, with no trailing number.
	 */
	static UriMatcher sUriMatcher;
	private static final int COLUMN = 1;
	private static final int COLUMN_ID = 2;
	private static final int RES = 3;
	private static final int RES_ID = 4;
	private static final int RES_Accessory = 5;
	private static final int RES_Accessory_ID = 6;
	private static final int RES_Search_ID = 7;
	private static final int RES_Collect_ID = 8;
	private static final int RES_LIST_COLUMNID = 9;
	private static final int COLUMN_LIST_PARENTID=10;
	
	/**
	 * Fixed segments placed between the table name and the trailing number of the list URIs, for
	 * example ResTableName + "/res_list/4".
	 */
	private static final String  COLUMN_LIST="column_list";
	private static final String  RES_LIST="res_list";
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = sUriMatcher.match(uri);
		int ret = -1;
		Uri notifyUrl = null;
		boolean needFlash = true;
		// Column deletions (COLUMN and COLUMN_ID) clear needFlash, so they send no change
		// notification. Every other matched table notifies its table-level URI after the delete.
		switch (result) {
		case COLUMN:
			notifyUrl = COLUMN_URI;
			needFlash = false;
			ret = database.delete(BusinessDataBase.ColumnTableName, selection,
					selectionArgs);

			break;
		case COLUMN_ID:
			notifyUrl = COLUMN_URI;
			needFlash = false;
			// For a path of ColumnTableName/5, segment 0 is the table and segment 1 is "5", which
			// becomes the _ID argument. The caller's selection is dropped.
			String rowId = uri.getPathSegments().get(1);
			ret = database.delete(BusinessDataBase.ColumnTableName,
					BaseColumns._ID + "=?", new String[] { rowId });

			break;
		case RES:
			notifyUrl = RES_URI;
			ret = database.delete(BusinessDataBase.ResTableName, selection,
					selectionArgs);

			break;
		case RES_ID:
			notifyUrl = RES_URI;
			rowId = uri.getPathSegments().get(1);
			ret = database.delete(BusinessDataBase.ResTableName,
					BaseColumns._ID + "=?", new String[] { rowId });
			break;
		case RES_Accessory:
			notifyUrl = RES_Accessory_URI;
			ret = database.delete(BusinessDataBase.NewsAccessoryTableName,
					selection, selectionArgs);

			break;
		case RES_Accessory_ID:
			notifyUrl = RES_Accessory_URI;
			rowId = uri.getPathSegments().get(1);
			ret = database.delete(BusinessDataBase.NewsAccessoryTableName,
					BaseColumns._ID + "=?", new String[] { rowId });

			break;
		case RES_Search_ID:
			notifyUrl = RES_Search_URI;
			ret = database.delete(BusinessDataBase.SearchTableName, selection,
					selectionArgs);
			break;
		case RES_Collect_ID:
			notifyUrl = RES_Collect_URI;
			ret = database.delete(BusinessDataBase.CollectTableName, selection,
					selectionArgs);
			break;
		default:
		}
		if (needFlash) {
			getContext().getContentResolver().notifyChange(notifyUrl, null);
		}
		return ret;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		int result = sUriMatcher.match(uri);
		String tableName = null;
		Uri notifyUrl = null;
		ContentValues values;
		if (initialValues != null) {
			// The caller's values are copied into a new ContentValues before the insert, and a
			// null argument becomes an empty set.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}
		switch (result) {
		case COLUMN:
			// 没有主键ID

			notifyUrl = COLUMN_URI;
			tableName = BusinessDataBase.ColumnTableName;
			break;
		case RES:
			notifyUrl = RES_URI;
			tableName = BusinessDataBase.ResTableName;
			break;
		case RES_Accessory:
			notifyUrl = RES_Accessory_URI;
			tableName = BusinessDataBase.NewsAccessoryTableName;
			break;
		case RES_Search_ID:
			notifyUrl = RES_Search_URI;
			tableName = BusinessDataBase.SearchTableName;
			break;
		case RES_Collect_ID:
			notifyUrl = RES_Collect_URI;
			tableName = BusinessDataBase.CollectTableName;
			break;
		}

		// Results of 0 or less count as failure and end in the SQLException below. On success the
		// returned URI is the table URI with the id appended, for example RES_URI + "/7", and
		// observers of the table URI are notified.
		long rowId = database.insert(tableName, values);
		if (rowId > 0) {
			Uri diaryUri = ContentUris.withAppendedId(notifyUrl, rowId);
			getContext().getContentResolver().notifyChange(notifyUrl, null);
			return diaryUri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	/**
	 * Builds a single-row URI such as COLUMN_URI + "/5", which the matcher maps to the matching
	 * *_ID code.
	 */
	public static Uri createUri(Uri uri, long id) {
		return ContentUris.withAppendedId(uri, id);
	}

	/**
	 * Same as above for an id held as text. Long.parseLong throws NumberFormatException when the
	 * text is not a whole number.
	 */
	public static Uri createUri(Uri uri, String id) {
		return ContentUris.withAppendedId(uri, Long.parseLong(id));
	}

	@Override
	public boolean onCreate() {
		// The URIs and the matcher must be in place before any other method runs, since those
		// methods read these static fields.
		database = BusinessDataBase.getInstance(getContext());
		RES_Collect_URI = Uri.parse(ManifestMetaData.getString(getContext(),
				"business_provider_uri_head")
				+ BusinessDataBase.CollectTableName);
		RES_Search_URI = Uri.parse(ManifestMetaData.getString(getContext(),
				"business_provider_uri_head")
				+ BusinessDataBase.SearchTableName);
		COLUMN_URI = Uri.parse(ManifestMetaData.getString(getContext(),
				"business_provider_uri_head")
				+ BusinessDataBase.ColumnTableName);
		COLUMN_LIST_URI=Uri.parse(ManifestMetaData.getString(getContext(),
				"business_provider_uri_head")
				+ BusinessDataBase.ColumnTableName+"/"+COLUMN_LIST);
		
		RES_URI = Uri.parse(ManifestMetaData.getString(getContext(),
				"business_provider_uri_head")
				+ BusinessDataBase.ResTableName);
		RES_LIST_URI = Uri.parse(ManifestMetaData.getString(getContext(),
				"business_provider_uri_head")
				+ BusinessDataBase.ResTableName+"/"+RES_LIST);
		RES_Accessory_URI = Uri.parse(ManifestMetaData.getString(getContext(),
				"business_provider_uri_head")
				+ BusinessDataBase.NewsAccessoryTableName);
		AUTHORITY = ManifestMetaData.getString(getContext(),
				"business_provider_author");

		// The column, res and accessory tables each get a bare entry and a "/#" entry, which
		// matches digits only. The list paths put a fixed segment before the number.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, BusinessDataBase.CollectTableName,
				RES_Collect_ID);
		sUriMatcher.addURI(AUTHORITY, BusinessDataBase.SearchTableName,
				RES_Search_ID);
		sUriMatcher.addURI(AUTHORITY, BusinessDataBase.ColumnTableName, COLUMN);
		sUriMatcher.addURI(AUTHORITY, BusinessDataBase.ColumnTableName
				+ "/#", COLUMN_ID);
		sUriMatcher.addURI(AUTHORITY, BusinessDataBase.ColumnTableName+"/"+COLUMN_LIST+"/#", COLUMN_LIST_PARENTID);
		sUriMatcher.addURI(AUTHORITY, BusinessDataBase.ResTableName, RES);
		sUriMatcher.addURI(AUTHORITY, BusinessDataBase.ResTableName + "/#",
				RES_ID);
		sUriMatcher.addURI(AUTHORITY, BusinessDataBase.ResTableName+"/"+RES_LIST+"/#",
				RES_LIST_COLUMNID);
		
		sUriMatcher.addURI(AUTHORITY, BusinessDataBase.NewsAccessoryTableName,
				RES_Accessory);
		sUriMatcher.addURI(AUTHORITY, BusinessDataBase.NewsAccessoryTableName
				+ "/#", RES_Accessory_ID);
		// Reports success only when a database instance was obtained. The URI and matcher setup
		// does not affect the result.
		return database == null ? false : true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int result = sUriMatcher.match(uri);
		Cursor cursor = null;
		String tableName = null;
		Uri notifyUrl= null;
		switch (result) {
		// List URIs query the whole table with the caller's selection; the trailing number is not
		// read in this method.
		case COLUMN_LIST_PARENTID:
			tableName = BusinessDataBase.ColumnTableName;
			notifyUrl = uri;
			break;
		case COLUMN:
		 tableName = BusinessDataBase.ColumnTableName;
			break;
		// A single-row URI ("table/#", see createUri) selects its row by _ID in place of the
		// caller's selection.
		case COLUMN_ID:
			tableName = BusinessDataBase.ColumnTableName;
			selection = BaseColumns._ID + "=?";
			selectionArgs = new String[] { uri.getPathSegments().get(1) };
			break;
		case RES:
			tableName = BusinessDataBase.ResTableName;
			break;
		case RES_ID:
			tableName = BusinessDataBase.ResTableName;
			selection = BaseColumns._ID + "=?";
			selectionArgs = new String[] { uri.getPathSegments().get(1) };
			break;
		case RES_LIST_COLUMNID:
			tableName = BusinessDataBase.ResTableName;
			notifyUrl = uri;
			break;
		case RES_Accessory:
			tableName = BusinessDataBase.NewsAccessoryTableName;
			break;
		case RES_Accessory_ID:
			tableName = BusinessDataBase.NewsAccessoryTableName;
			selection = BaseColumns._ID + "=?";
			selectionArgs = new String[] { uri.getPathSegments().get(1) };
			break;
		case RES_Search_ID:
			tableName = BusinessDataBase.SearchTableName;
			break;
		case RES_Collect_ID:
			tableName = BusinessDataBase.CollectTableName;
			break;
		}
		// Every match case picks the same database; only the table (and a single row's selection)
		// differs.
		cursor=database.query(tableName, projection, selection, selectionArgs, sortOrder);	
		// Both branches register the query URI itself, so the cursor hears of changes that are
		// notified on that URI.
		if(notifyUrl!=null){
			cursor.setNotificationUri(getContext().getContentResolver(), notifyUrl);
		}else{
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int result = sUriMatcher.match(uri);
		String tableName = null;
		Uri notifyUrl=null;
		BaseSqlHelper  db=null;
		// The list URIs are accepted here as well as the table URIs, and for them the notification
		// goes to the exact list URI that was passed in.
		switch (result) {
		case COLUMN:
			notifyUrl = COLUMN_URI;
			tableName = BusinessDataBase.ColumnTableName;
			db=database;
			break;
		case RES:
			notifyUrl = RES_URI;
			tableName = BusinessDataBase.ResTableName;
			db=database;
			break;
		case RES_Accessory:
			notifyUrl = RES_Accessory_URI;
			tableName = BusinessDataBase.NewsAccessoryTableName;
			db=database;
			break;
		case RES_Search_ID:
			notifyUrl = RES_Search_URI;
			tableName = BusinessDataBase.SearchTableName;
			db=database;
			break;
		case RES_Collect_ID:
			notifyUrl = RES_Collect_URI;
			tableName = BusinessDataBase.CollectTableName;
			db=database;
			break;
		case COLUMN_LIST_PARENTID:
			notifyUrl = uri;
			tableName =BusinessDataBase.ColumnTableName;
			db=database;
			break;
		case RES_LIST_COLUMNID:
			notifyUrl=uri;
			tableName=BusinessDataBase.ResTableName;
			db=database;
			break;
		}
		SQLiteDatabase tmpdb=null;
		tmpdb = db.getWritableDatabase();
		// All rows go in one transaction. setTransactionSuccessful is reached only when the loop
		// finishes, so an exception from any insert makes endTransaction roll back the whole
		// batch.
		tmpdb.beginTransaction();
		try {
			final int numValues = values.length;
			for (int i = 0; i < numValues; i++) {
				tmpdb.insert(tableName, null, values[i]);
			}
			tmpdb.setTransactionSuccessful();
		} finally {
			tmpdb.endTransaction();
		}
		// One notification is sent for the whole batch, after the commit. The return value is the
		// number of values given, because the result of each insert is not checked.
		getContext().getContentResolver().notifyChange(notifyUrl, null);
		return values.length;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = sUriMatcher.match(uri);
		String tableName = null;
		Uri notifyUrl=null;
		// Single-row and table URIs share a case. The choice between a row id and the caller's
		// selection is made below from the path length.
		switch (result) {
		case COLUMN:
		case COLUMN_ID:
			notifyUrl = COLUMN_URI;
			tableName = BusinessDataBase.ColumnTableName;
			break;
		case RES:
		case RES_ID:
			notifyUrl = RES_URI;
			tableName = BusinessDataBase.ResTableName;
			break;
		case RES_Accessory:
		case RES_Accessory_ID:
			notifyUrl = RES_Accessory_URI;
			tableName = BusinessDataBase.NewsAccessoryTableName;
			break;
		case RES_Search_ID:
			notifyUrl = RES_Search_URI;
			tableName = BusinessDataBase.SearchTableName;
			break;
		case RES_Collect_ID:
			notifyUrl = RES_Collect_URI;
			tableName = BusinessDataBase.CollectTableName;
			break;
		}
		int ret = -1;
		// Two or more path segments mark a "table/#" URI. For ResTableName/12 the update uses
		// _ID=12 and drops the caller's selection, while a bare table URI uses the caller's
		// selection as given.
		if (uri.getPathSegments().size() >= 2) {
			String rowId = uri.getPathSegments().get(1);
			ret = database.update(tableName, values, BaseColumns._ID + "=?",
					new String[] { rowId });
		} else {
			ret = database.update(tableName, values, selection, selectionArgs);
		}
		// Unlike delete, column updates also notify, and they always do so on the table-level URI,
		// even when a single row changed.
		getContext().getContentResolver().notifyChange(notifyUrl, null);
		return ret;
	}
}
