/*
 * Defines the weather cache database file with its single table, which is dropped and rebuilt on
 * any version change, and offers a direct query on that table.
 */
package com.calvivio.dangzheng.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * 天气缓存数据库定义
 * 
 */
public class WeatherDataBaseHelper extends BaseSqlHelper {
	private static final byte[] writeLock = new byte[0];
	private Context mCt;

	private static final String DATABASE_NAME = "fweather.db";
	private static final int DATABASE_VERSION = 1;

	public WeatherDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mCt = context;
	}
     //天气缓存表
	public static String WeatherTableName = "WeatherCache";

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IdKey and content are required and cityName may be null. The type name "long" on date
		// gives that column numeric affinity in SQLite.
		String news_weather = "CREATE TABLE " + WeatherTableName + "("
				+ BaseColumns._ID + " integer primary key autoincrement, "
				+ "IdKey"
				+ " text not null" + " , "
				+ "cityName" + " text, "
				+ "content" + " text not null,"
				+ "date" + " long not null " + ");";
		db.execSQL(news_weather);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every cached row and then rebuilds the empty table through onCreate.
		String sql = "drop table if exists WeatherCache;";
		db.execSQL(sql);
		onCreate(db);
	}

	/*** 查询 */
	public Cursor query(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		// Queries WeatherTableName on a readable connection. The cursor returned here has no
		// notification URI set.
		SQLiteDatabase db = getReadableDatabase();

		return db.query(WeatherTableName, columns, selection,
				selectionArgs, groupBy, having, orderBy);
	}
}
