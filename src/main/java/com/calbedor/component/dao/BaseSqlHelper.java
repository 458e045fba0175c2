/*
 * Wraps a SQLiteOpenHelper whose query, insert, update, delete and raw-SQL calls each run inside
 * one per-instance monitor. Each call opens the database, spins in waitLock until no other thread
 * holds the SQLite lock, and then runs the statement. The helper creates no tables in onCreate and
 * migrates nothing in onUpgrade.
 */
package com.calbedor.component.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.tools.android.MyLog;

public class BaseSqlHelper extends SQLiteOpenHelper {

    public BaseSqlHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, name, factory, version);
    }

    /**
     * Creates no schema, so any table these methods touch must be created through doSql or some
     * other way.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Spins in 10 ms steps until no other thread holds the database lock; an interrupt is logged
     * and the loop keeps waiting. A lock the calling thread holds itself, for example inside an
     * open transaction, is not waited for.
     */
    public void waitLock(SQLiteDatabase db) {
        while (db.isDbLockedByOtherThreads()) {
            MyLog.d("BaseSqlHelper", "insert === db is locked by other or current threads!");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An instance field, so calls are serialised only among callers that share this helper object.
     * Two BaseSqlHelper instances on the same file do not block each other here.
     */
    private byte[] lock = new byte[0];

    public void doSql(String sql) {
        synchronized (lock) {
            SQLiteDatabase database = this.getWritableDatabase();
            // The Java monitor only orders callers of this object. This wait also covers threads
            // that reach the same database some other way.
            waitLock(database);
            database.execSQL(sql);
        }
    }

    public void doSql(String sql, Object[] bindArgs) {
        synchronized (lock) {
            SQLiteDatabase database = this.getWritableDatabase();
            waitLock(database);
            database.execSQL(sql, bindArgs);
        }
    }

    public Cursor query(String table, String[] selections, String selection,
                        String[] selectionArgs, String sortOrder) {
        synchronized (lock) {
            SQLiteDatabase database = this.getReadableDatabase();
            waitLock(database);
            // The monitor is released as soon as the cursor is returned, so rows read from it
            // later are read outside the lock.
            return database.query(table, selections, selection, selectionArgs,
                    null, null, sortOrder);
        }
    }

    public Cursor query(String table, String[] selections, String selection,
                        String[] selectionArgs, String sortOrder, String limit) {
        synchronized (lock) {
            SQLiteDatabase database = this.getReadableDatabase();
            waitLock(database);
            return database.query(table, selections, selection, selectionArgs,
                    null, null, sortOrder, limit);
        }
    }

    public int delete(String table, String selection, String[] selectionArgs) {
        synchronized (lock) {
            SQLiteDatabase database = this.getWritableDatabase();
            waitLock(database);
            return database.delete(table, selection, selectionArgs);
        }
    }

    public int update(String table, ContentValues contentValues, String selection, String[] selectionArgs) {
        synchronized (lock) {
            SQLiteDatabase database = this.getWritableDatabase();
            waitLock(database);
            return database.update(table, contentValues, selection, selectionArgs);
        }
    }

    public long insert(String table, ContentValues initialValues) {
        synchronized (lock) {
            SQLiteDatabase database = getWritableDatabase();
            waitLock(database);
            ContentValues values;
            // The caller's values are copied before the insert. A null argument becomes an empty
            // set, and SQLiteDatabase.insert returns -1 when the row cannot be written.
            if (initialValues != null) {
                values = new ContentValues(initialValues);
            } else {
                values = new ContentValues();
            }
            return database.insert(table, null, values);
        }
    }

}
