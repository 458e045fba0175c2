/*
 * Wraps SQLiteOpenHelper with raw-SQL, query, insert, update and delete helpers. Each helper opens
 * the database and first calls waitLock before it touches it. Subclasses supply the schema by
 * overriding onCreate and onUpgrade, which are empty here. Only the two doSql methods are
 * synchronized on the helper; the others depend on the lock wait alone.
 */
package com.calvivio.dangzheng.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.tools.android.MyLog;

/*
 * sqlite lock 机制
 * 每次操作前等待数据库解锁
 * */


public class BaseSqlHelper extends SQLiteOpenHelper {

	public BaseSqlHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	/**
	 * Spins in 10 ms steps until no other thread holds the lock. The current thread's own lock, as
	 * inside a transaction on this db, is not waited for.
	 */
	public void waitLock(SQLiteDatabase db){
		while(db.isDbLockedByOtherThreads())
		{
			MyLog.d("BaseSqlHelper", "insert === db is locked by other or current threads!");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Synchronized on this helper, so doSql calls on the same instance run one at a time. execSQL
	 * runs a statement that returns no rows.
	 */
	public synchronized void doSql(String sql){
		SQLiteDatabase database = this.getWritableDatabase();
		waitLock(database);
		database.execSQL(sql);
	}
	
	public synchronized void doSql(String sql, Object[] obj){
		SQLiteDatabase database = this.getWritableDatabase();
		waitLock(database);
		database.execSQL(sql, obj);
	}
	
	/**
	 * Returns an open cursor that the caller must close. Grouping and having are always null.
	 */
	public Cursor query(String table, String[] projection, String selection,
			String[] selectionArgs, String orderBy) {
		SQLiteDatabase database = this.getReadableDatabase();
		waitLock(database);
		return database.query(table, projection, selection, selectionArgs,
				null, null, orderBy);
	}

	/**
	 * limit is SQL LIMIT text. For example, "20" returns 20 rows, and "10,20" skips 10 rows and
	 * returns the next 20.
	 */
	public Cursor query(String table, String[] projection, String selection,
			String[] selectionArgs, String orderBy, String limit) {
		
		SQLiteDatabase database = this.getReadableDatabase();
		waitLock(database);
		return database.query(table, projection, selection, selectionArgs,
				null, null, orderBy, limit);
	}

	/**
	 * Runs sql exactly as written with no bound arguments, so every value must already be inside
	 * the string.
	 */
	public Cursor query(String sql) {
		SQLiteDatabase database = this.getReadableDatabase();
		waitLock(database);
		return database.rawQuery(sql, null);
	}

	/**
	 * Returns the number of rows removed. A null whereClause removes every row in the table.
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		SQLiteDatabase database = this.getWritableDatabase();
		waitLock(database);

		return database.delete(table, whereClause, whereArgs);
	}

	/**
	 * Returns the number of rows changed, or 0 when no row matches.
	 */
	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		SQLiteDatabase database = this.getWritableDatabase();
		waitLock(database);
		
		return database.update(table, values, whereClause, whereArgs);
	}

	public long insert(String table, ContentValues values) {
		
		SQLiteDatabase database = this.getWritableDatabase();
		waitLock(database);
		// Copies values so the caller's object is not changed. A null argument becomes an empty
		// set, and an empty set with no nullColumnHack makes the insert fail and return -1.
		ContentValues initialValues;
		if (values != null) {
			initialValues = new ContentValues(values);
		} else {
			initialValues = new ContentValues();
		}
		// Returns the new row id, or -1 if the insert fails.
		return database.insert(table, null, initialValues);
	}
}
