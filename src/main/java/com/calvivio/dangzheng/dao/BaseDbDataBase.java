/*
 * Opens base.db and runs location lookups against its geo and citylist tables. onCreate and
 * onUpgrade do nothing, so these tables are never created here and must already exist in the
 * database file before either query runs.
 */
package com.calvivio.dangzheng.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDbDataBase extends SQLiteOpenHelper {
	private static final byte[] writeLock = new byte[0];

	private static final String DATABASE_NAME = "base.db";
	private static final int DATABASE_VERSION = 1;
	public static String GEOTableName = "geo";
	public static String CITYLISTTableName = "citylist";

	// Context
	private Context mCt = null;

	// Constructor
	public BaseDbDataBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mCt = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Passes every argument straight to a query on the geo table. Nulls mean all columns, no
	 * filter, no grouping and no ordering.
	 */
	public Cursor query(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {

		// Reading
		SQLiteDatabase db = this.getReadableDatabase();

		// Query
		return db.query(GEOTableName, columns, selection,
				selectionArgs, groupBy, having, orderBy);
	}

	public Cursor getCity(String lon, String lat) {
		// Reading
		SQLiteDatabase db = this.getReadableDatabase();

		String[] columns = new String[] { "citycode", "cityname" };

		// Matches stored longitudes within 0.1 and latitudes within 0.01, so the box is ten times
		// wider east to west. For example, lon 116.40 matches longitudes strictly between 116.30
		// and 116.50. Several cities can match, and the cursor comes back in no set order.
		String selection = "abs(longitude-?)<0.1 and abs(latitude-?)<0.01";
		String[] selectionArgs = new String[] { "", "" };
		
		// The order of the arguments follows the order of the ? marks: longitude first, then
		// latitude.
		selectionArgs[0] = lon;
		selectionArgs[1] = lat;
		
		// Query
		return db.query(CITYLISTTableName, columns, selection,
				selectionArgs, null, null, null);
	}
}
