/*
 * Owns business.db and its six tables: column, resource, read-status, attachment, collect and
 * search. Callers reach it only through getInstance. getInstance counts callers, and close shuts
 * the database only when the count falls back to zero; it then clears the instance so the next
 * getInstance opens a new one. A version change drops every table and rebuilds it empty. On top of
 * the parent helpers, it adds read-status tracking and an insert-or-update step.
 */
package com.calvivio.dangzheng.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.tools.CommonUtility;

public class BusinessDataBase extends BaseSqlHelper {

	// 初始属性
	private static final String DATABASE_NAME = "business.db";
	/**
	 * Raising this number makes onUpgrade drop and recreate every table on existing installs,
	 * which discards their rows.
	 */
	private static final int DATABASE_VERSION = 3;

	// Tables Name
	public static String ColumnTableName = "t_columns";
	public static String ResTableName = "t_res";
	public static String NewsReadStatusTableName = "news_read_status";
	public static String NewsAccessoryTableName = "news_res_Accessory";
	private static BusinessDataBase mBusinessDataBase = null;
	/**
	 * Counts getInstance calls that no close has matched yet. close shuts the database when the
	 * count reaches zero.
	 */
	private static int objectCount = 0;

	public static String CollectTableName = "table_collect";
	public static String SearchTableName = "table_search";

	/**
	 * Per-instance lock that makes insertOrUpdate's existence check and its write happen as one
	 * step for threads using this object.
	 */
	private byte[] lock = new byte[0];

	// Context
	Context ct;

	public static BusinessDataBase getInstance(Context context) {

		objectCount++;

		// Double-checked creation: only the first caller's context is kept, and contexts passed in
		// later are ignored.
		if (mBusinessDataBase == null) {
			synchronized (BusinessDataBase.class) {
				if (mBusinessDataBase == null) {
					mBusinessDataBase = new BusinessDataBase(context);
				}
			}
		}

		return mBusinessDataBase;
	}

	private BusinessDataBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.ct = context;
	}

	@Override
	// 建表
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onCreate run again without error where a table is already present.
		String sql_columntable = "CREATE TABLE IF NOT EXISTS "
				+ ColumnTableName
				+ " ([_id] integer PRIMARY KEY AUTOINCREMENT, [columnId] NTEXT,[columnName] NTEXT,[parentId] NTEXT,[imgUrl] NTEXT,[isShow] INTEGER,[timeStamp] INT64,[typeid] TEXT,[areacode] ntext,[remoteid] ntext,atype"
				+ " integer,isreview integer,isshare integer,iscollect integer,dataurl ntext,description ntext,[IsZixun] ntext,[paixu] ntext,[IsLogin] ntext,[XMenuID] ntext,[isLun] integer)";
		db.execSQL(sql_columntable);
		// In t_res, Leavel is an integer defaulting to 0. The collect table has no Leavel column,
		// and the search table stores Leavel as text.
		String sql_restable = "CREATE TABLE IF NOT EXISTS "
				+ ResTableName
				+ " ([_id] integer PRIMARY KEY AUTOINCREMENT, [resId] NTEXT,[resName] NTEXT,[description] NTEXT,[areacode] ntext,[contents] ntext,[menuId] ntext,[author] ntext,[publishDate] NTEXT,[isCheck] INTEGER,[url] NTEXT,[imgUrl] TEXT,[type] INTEGER,[types] INTEGER,[keys] TEXT,[remoteid] ntext,[replycount] INTERGER,[Source] ntext,ZType integer,Leavel integer DEFAULT 0  )";
		db.execSQL(sql_restable);

		String sql_news_read_status = "CREATE TABLE IF NOT EXISTS "
				+ NewsReadStatusTableName
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, [news_doc_uuid] NTEXT,news_col_id ntext,[news_is_read] NTEXT,[news_doc_createtime] NTEXT);";
		db.execSQL(sql_news_read_status);

		// 最新消息文字附件
		String sql_news_res_Accessory = "CREATE TABLE IF NOT EXISTS "
				+ NewsAccessoryTableName
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, [accessoryId] NTEXT,resId ntext,resName ntext,[table] NTEXT,[attachment] NTEXT,[filePath] ntext,[fileType] NTEXT,[fileSize] NTEXT,[fileTime] ntext,[insertDate] NTEXT,[UpdateDate] NTEXT,[description] NTEXT,ZType integer);";

		db.execSQL(sql_news_res_Accessory);
		// 收藏表
		String sql_CollectRes = "CREATE TABLE IF NOT EXISTS "
				+ CollectTableName
				+ " ([_id] integer PRIMARY KEY AUTOINCREMENT, [resId] NTEXT,[resName] NTEXT,[description] NTEXT,[areacode] ntext,[contents] ntext,[menuId] ntext,[author] ntext,[publishDate] NTEXT,[isCheck] INTEGER,[url] NTEXT,[imgUrl] TEXT,[type] INTEGER,[types] INTEGER,[keys] TEXT,[remoteid] ntext,[replycount] INTERGER,[Source] ntext,ZType integer )";
		db.execSQL(sql_CollectRes);

		String sql_searchRes = "CREATE TABLE IF NOT EXISTS "
				+ SearchTableName
				+ " ([_id] integer PRIMARY KEY AUTOINCREMENT, [resId] NTEXT,[resName] NTEXT,[description] NTEXT,[areacode] ntext,[contents] ntext,[menuId] ntext,[author] ntext,[publishDate] NTEXT,[isCheck] INTEGER,[url] NTEXT,[imgUrl] TEXT,[type] INTEGER,[types] INTEGER,[keys] TEXT,[remoteid] ntext "
				+ ",[replycount] INTERGER,[Source] ntext,[Leavel] ntext,ZType integer)";
		db.execSQL(sql_searchRes);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String dropsql_columntb = "drop table " + ColumnTableName;
		db.execSQL(dropsql_columntb);
		String dropsql_restable = "drop table " + ResTableName;
		db.execSQL(dropsql_restable);
		String dropsql_newsstatetable = "drop table " + NewsReadStatusTableName;
		db.execSQL(dropsql_newsstatetable);
		String dropsql_Accessory = "drop table " + NewsAccessoryTableName;
		db.execSQL(dropsql_Accessory);
		String dropsql_Collect = "drop table " + CollectTableName;
		db.execSQL(dropsql_Collect);
		String dropsql_search = "drop table " + SearchTableName;
		db.execSQL(dropsql_search);

		// Runs only after all six drops, so the rebuilt tables start empty.
		onCreate(db);

	}

	@Override
	public synchronized void close() {
		// Each close undoes one getInstance. Only the matching last close shuts the helper and
		// clears the singleton.
		objectCount--;
		if (objectCount == 0) {
			super.close();
			mBusinessDataBase = null;
		}
	}

	/**
	 * Marks a news item as read within one column, at most once per id pair. If a matching row
	 * exists, nothing changes. Otherwise it inserts a row with news_is_read Y and the current
	 * time. Any exception is caught and ignored, so a failure leaves no row and reports nothing.
	 */
	public void addNewsReadState(String newsid, String classguid) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			waitLock(db);
			Cursor c1 = db.query(NewsReadStatusTableName, null,
					"news_doc_uuid=? and news_col_id=?", new String[] {
							newsid, classguid }, null, null, null);
			// The cursor is closed on both paths before any insert.
			if (c1 != null && c1.getCount() > 0) {
				c1.close();
			} else {
				if (c1 != null) {
					c1.close();
				}
				ContentValues cv = new ContentValues();
				cv.put("news_is_read", "Y");
				cv.put("news_doc_uuid", newsid);
				cv.put("news_col_id", classguid);
				cv.put("news_doc_createtime",
						CommonUtility.getDTCurrentTimeFullString());
				db.insert("news_read_status", null, cv);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns news_is_read from the first matching row, or N when no row matches. For example,
	 * after addNewsReadState("a","c") it returns Y for ("a","c") and N for ("a","d").
	 */
	public String getNewsReadState(String newsid, String classguid) {
		SQLiteDatabase db = this.getReadableDatabase();
		waitLock(db);

		Cursor c1 = db.query(NewsReadStatusTableName,
				new String[] { "news_is_read" },
				"news_doc_uuid=? and news_col_id = ?", new String[] { newsid,
						classguid }, null, null, null);
		String result = "N";
		if (c1 != null && c1.getCount() > 0) {
			c1.moveToFirst();
			result = c1.getString(0);
		}
		c1.close();
		return result;
	}

	/**
	 * Updates the rows that match whereClause if any exist, and otherwise inserts values. The
	 * update path first removes isShow from values, so existing rows keep their isShow and the
	 * caller's ContentValues loses that key. The insert path keeps isShow.
	 */
	public void insertOrUpdate(String table, ContentValues values,
			String whereClause, String[] whereArgs) {

		synchronized (this.lock) {
			Cursor c = this.query(table, null, whereClause, whereArgs, null);
			if (c.getCount() > 0) {
				// On a fresh cursor, moveToNext moves to the first row, and a count above zero
				// means it succeeds.
				if (c.moveToNext()) {
					if (values.containsKey("isShow"))
						values.remove("isShow");
					this.update(table, values, whereClause, whereArgs);
				}
			} else {
				this.insert(table, values);
			}
			// Closed after either branch, still while the lock is held.
			c.close();
		}
	}
}
