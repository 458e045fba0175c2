/*
 * Serves a weather cache table through WeatherDataBaseHelper and two lookups, a geo table and a
 * city list, from a base database that ships in the assets. URI prefixes and the authority come
 * from manifest meta-data. onCreate builds the static URIs and the matcher, copies base.db out of
 * the assets when it is missing, and opens it. The other methods match the URI and act on the
 * store that belongs to it. Only the weather table is changed by insert, bulkInsert, update and
 * delete, and the geo and city list tables are read only through query.
 */
package com.calvivio.dangzheng.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.calbedor.tools.FileUtility;
import com.calbedor.tools.android.ManifestMetaData;

/**
 * 天气数据内容提供者
 * 
 */
public class WeatherContentProvider extends ContentProvider {
	/**
	 * Helper for the weather cache file. basedatabase below is a separate open connection to
	 * base.db held in a static field.
	 */
	private static BaseSqlHelper database;
	
	public static Uri WEATHER_CONTENT_URI = null;
	public static Uri GEO_CONTENT_URI = null;
	public static Uri CITYLIST_CONTENT_URI = null;
	/**
	 * onCreate overwrites this with the "weath_provider_uri_head_provider_author" meta-data value
	 * before the matcher is built.
	 */
	private static String AUTHORITY = "com.calvivio.lndangzheng.dao";
	private static final int WEATHER = 1;
	private static final int WEATHER_ID = 2;
	private static final int GEO = 3;
	private static final int CITYLIST = 4;
	private static SQLiteDatabase  basedatabase;
	static UriMatcher sUriMatcher;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = sUriMatcher.match(uri);
		int ret = -1;
		Uri notifyUrl = null;
		boolean needFlash = true;
		// Both matched cases notify WEATHER_CONTENT_URI after the delete.
		switch (result) {
		case WEATHER:
			notifyUrl = WEATHER_CONTENT_URI;
			ret = database.delete(WeatherDataBaseHelper.WeatherTableName,
					selection, selectionArgs);
			break;
		case WEATHER_ID:
			notifyUrl = WEATHER_CONTENT_URI;
			String rowId = uri.getPathSegments().get(1);
			ret = database.delete(WeatherDataBaseHelper.WeatherTableName, BaseColumns._ID+"=?",
					new String[] { rowId });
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
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int result = sUriMatcher.match(uri);
		String tableName = null;
		BaseSqlHelper  db=null;
		switch (result) {
		case WEATHER:
			tableName = WeatherDataBaseHelper.WeatherTableName;
			db=database;
			break;
		}
		// The batch runs in one transaction. Returning numValues inside try still runs
		// endTransaction in finally, which commits because setTransactionSuccessful has already
		// been called. No change notification is sent, unlike in insert.
		SQLiteDatabase tmpdb = db.getWritableDatabase();
		tmpdb.beginTransaction();
		try {
			final int numValues = values.length;
			for (int i = 0; i < numValues; i++) {
				tmpdb.insert(tableName, null, values[i]);
			}
			tmpdb.setTransactionSuccessful();
			return numValues;
		} finally {
			tmpdb.endTransaction();
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		int result = sUriMatcher.match(uri);
		String tableName = null;
		Uri notifyUrl = null;
		ContentValues values;
		BaseSqlHelper  db=null;
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}
		switch (result) {
		case WEATHER:
			notifyUrl = WEATHER_CONTENT_URI;
			tableName = WeatherDataBaseHelper.WeatherTableName;
			db=database;
			break;	
		}

		// A row id above 0 returns WEATHER_CONTENT_URI with that id appended and notifies it; any
		// other result raises SQLException.
		long rowId = db.insert(tableName, values);
		if (rowId > 0) {
			Uri diaryUri = ContentUris.withAppendedId(notifyUrl, rowId);
			getContext().getContentResolver().notifyChange(notifyUrl, null);
			return diaryUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		database = new WeatherDataBaseHelper(getContext());
		WEATHER_CONTENT_URI = Uri.parse(ManifestMetaData.getString(getContext(), "weath_provider_uri_head")+"/WeatherCache");
		GEO_CONTENT_URI=Uri.parse(ManifestMetaData.getString(getContext(), "weath_provider_uri_head")+"/geo");
		CITYLIST_CONTENT_URI=Uri.parse(ManifestMetaData.getString(getContext(), "weath_provider_uri_head")+"/citylist");
		AUTHORITY = ManifestMetaData.getString(getContext(), "weath_provider_uri_head_provider_author");
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, WeatherDataBaseHelper.WeatherTableName,
				WEATHER);
		sUriMatcher.addURI(AUTHORITY, WeatherDataBaseHelper.WeatherTableName+"/#",WEATHER_ID);
		sUriMatcher.addURI(AUTHORITY, BaseDbDataBase.GEOTableName,GEO);
		sUriMatcher.addURI(AUTHORITY, BaseDbDataBase.CITYLISTTableName,CITYLIST);
		// base.db is copied from the assets only when the file is absent, so a copy already on the
		// device is kept. The copy happens before the next statement opens that path.
		String dbwendpath="/data/data/"+getContext().getPackageName()+"/databases/base.db";
    	if(!FileUtility.fileIsExists(dbwendpath)){
    		FileUtility.copyFileForAssets(getContext(), "base.db", dbwendpath);
    	}
    	basedatabase=new BaseDbDataBase(getContext()).getWritableDatabase();
		// Only the weather helper decides the return value.
		return database == null ? false : true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor=null;
		int result = sUriMatcher.match(uri);
		if (result == WEATHER) {
			cursor = database.query(WeatherDataBaseHelper.WeatherTableName,
					projection, selection, selectionArgs, sortOrder);
		}else if (result == WEATHER_ID) {
			// appendWhere adds _ID=<segment 1>, and SQLiteQueryBuilder joins it with the caller's
			// selection using AND. The "#" matcher pattern lets only digits reach this point.
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(WeatherDataBaseHelper.WeatherTableName);
            //append the Id in the where clause
            qb.appendWhere(BaseColumns._ID + "="
                            + uri.getPathSegments().get(1));
            cursor = qb.query(database.getWritableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
		}else if(result==GEO){
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(BaseDbDataBase.GEOTableName);
            // DISTINCT drops duplicate rows of the requested projection.
            qb.setDistinct(true);
            cursor = qb.query(basedatabase, projection, selection, selectionArgs, null, null, sortOrder);
		}else if(result==CITYLIST){
			// The caller's sortOrder is not passed on for the city list.
			cursor=basedatabase.query(BaseDbDataBase.CITYLISTTableName, projection, selection, selectionArgs, null, null, null);
		}
		// A URI that matches no code returns null, with no notification URI set.
		if (cursor != null) {
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = sUriMatcher.match(uri);
		String tableName = null;
		Uri notifyUrl = null;
		BaseSqlHelper  db=null;
		switch (result) {
		case WEATHER:
		case WEATHER_ID:	
			notifyUrl = WEATHER_CONTENT_URI;
			tableName = WeatherDataBaseHelper.WeatherTableName;
			db=database;
			break;
		
		}
		int ret = -1;
		// For WeatherCache/3 the update targets _ID=3 and ignores the caller's selection.
		if (uri.getPathSegments().size() >= 2) {
			String rowId = uri.getPathSegments().get(1);
			ret = db.update(tableName, values, BaseColumns._ID + "=?",
					new String[] { rowId });
		} else {
			ret = db.update(tableName, values, selection, selectionArgs);
		}
		getContext().getContentResolver().notifyChange(notifyUrl, null);
		return ret;
	}
}
