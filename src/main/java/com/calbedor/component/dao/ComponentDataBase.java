/*
 * Opens the component.db database at version 1 and creates two tables, push and download, each
 * keyed by an autoincrement _id. It adds thin query, delete, update and insert helpers. Only
 * update and insert share a static monitor.
 */
package com.calbedor.component.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ComponentDataBase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "component.db";
    private static final int DATABASE_VERSION = 1;
    public static final String PUSHTABLE = "push";
    public static final String DOWNLOADTABLE = "download";


    public ComponentDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite resolves these declared types by affinity: NTEXT contains TEXT and so stores
        // text, and long matches no keyword and gets NUMERIC affinity. IF NOT EXISTS makes running
        // the statement again harmless.
        String sql = "CREATE TABLE IF NOT EXISTS " + PUSHTABLE + " (_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,title NTEXT,content NTEXT,extra NTEXT,read INTEGER,recordtime long);";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS " + DOWNLOADTABLE + " (_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,filename NTEXT,extfilename NTEXT,contenttype NTEXT,filesize long,downloadsize long,downloadurl NTEXT,savefullpath NTEXT,tempsavefullpath NTEXT,complete INTEGER,recordtime long);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 查询表
     */
    public Cursor query(String table, String[] selections, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Reads also go through the writable database.
        SQLiteDatabase database = this.getWritableDatabase();
        return database.query(table, selections, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * 删除数据
     */
    public int delete(String table, String selection, String[] selectionArgs) {
        SQLiteDatabase database = this.getWritableDatabase();
        return database.delete(table, selection, selectionArgs);
    }

    /**
     * This monitor is static, so update and insert are serialised across all instances. query and
     * delete do not take it.
     */
    private static final byte[] writeLock = new byte[0];

    /**
     * 更新数据
     */
    public int update(String table, ContentValues values, String selection, String[] selectionArgs) {
        synchronized (writeLock) {
            SQLiteDatabase database = this.getWritableDatabase();
            return database.update(table, values, selection, selectionArgs);
        }
    }

    /**
     * 插入数据
     */
    public long insert(String table, ContentValues initialValues) {
        synchronized (writeLock) {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values;
            if (initialValues != null) {
                values = new ContentValues(initialValues);
            } else {
                values = new ContentValues();
            }
            return database.insert(table, null, values);
        }
    }

}
