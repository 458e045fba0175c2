/*
 * Singleton SQLite helper for collect.db that creates the tb_history keyword table. getInstance
 * and close keep a reference count, so the shared helper closes only when the last user releases
 * it.
 */
package com.calvivio.lndangzheng.xianyou.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calvivio.dangzheng.dao.BaseSqlHelper;

public class XianyDataBase extends BaseSqlHelper {

	private final static String DATABASE_NAME = "collect.db";
	private final static int DATABASE_VERSION = 10;
	public static String ResTableName = "table_collect";
	Context ct;
	public static String HistoryTableName = "tb_history";
	
	public static String NewsAccessoryTableName = "news_res_Accessory";
	private static XianyDataBase mXianyDataBase = null;
	private static int objectCount = 0;

	private XianyDataBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		ct = context;
	}

	public static XianyDataBase getInstance(Context context) {
		// Counts every call, including those that get back an existing instance, so each call
		// needs a matching close.
		objectCount++;
		if (mXianyDataBase == null) {
			// Double-checked locking means only the first caller's context builds the helper.
			synchronized (XianyDataBase.class) {
				if (mXianyDataBase == null) {
					mXianyDataBase = new XianyDataBase(
							context);
				}
			}
		}
		return mXianyDataBase;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String historyres = "CREATE TABLE IF NOT EXISTS "
				+ HistoryTableName
				+ " ([_id] integer PRIMARY KEY AUTOINCREMENT, [keyword] ntext )";
		db.execSQL(historyres);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the history table and rebuilds it empty, so stored keywords are
		// lost on upgrade.
		String sql2 = "drop table " + HistoryTableName;
		db.execSQL(sql2);
		onCreate(db);
	}

	@Override
	public synchronized void close() {
		// Example: two getInstance calls and one close leave the count at 1 and the helper open. A
		// second close reaches 0, closes it, and clears the singleton, so the next getInstance
		// builds a new one.
		objectCount--;
		if (objectCount == 0) {
			super.close();
			mXianyDataBase = null;
		}
	}
}
