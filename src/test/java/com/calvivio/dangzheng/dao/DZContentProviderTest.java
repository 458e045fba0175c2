/*
 * Robolectric tests of the app's storage layer. Three tests create the manifest's providers and
 * work through ContentResolver: they store columns and query them by parent, update and read one
 * resource row through its own URI, and mark a news item read twice through BusinessDataBase while
 * a provider cursor stays open. A fourth test checks that the app's and the framework's
 * BaseSqlHelper each finish a write made inside a transaction the calling thread already opened.
 */
package com.calvivio.dangzheng.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.calvivio.lndangzheng.AppDriver;
import com.calvivio.lndangzheng.xianyou.dao.DZXianYouContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DZContentProviderTest {

	/**
	 * Only id, name and parent vary between rows; typeid is the same for each.
	 */
	private static ContentValues column(int id, String name, int parentId) {
		ContentValues v = new ContentValues();
		v.put("columnId", id);
		v.put("columnName", name);
		v.put("parentId", parentId);
		v.put("typeid", "0101");
		return v;
	}

	@Test
	public void storesColumnsAndAnswersTheParentQueryOfTheMainScreen() throws Exception {
		AppDriver.installProviders();
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Clearing first makes the counts below depend only on the three rows inserted here.
		resolver.delete(DZXianYouContentProvider.COLUMN_URI, null, null);
		int n = resolver.bulkInsert(DZXianYouContentProvider.COLUMN_URI, new ContentValues[] {
				column(1, "要闻", 0), column(2, "视频", 0), column(3, "乡镇", 1) });
		// bulkInsert returns how many rows were stored.
		assertEquals(3, n);

		// Parent 0 matches ids 1 and 2; no sort order is passed, so reading 要闻 first relies on the
		// order the rows were inserted.
		Cursor top = resolver.query(DZXianYouContentProvider.COLUMN_URI, null, "ParentID = ? ",
				new String[] { "0" }, null);
		assertEquals(2, top.getCount());
		top.moveToFirst();
		assertEquals("要闻", top.getString(top.getColumnIndex("columnName")));
		top.close();

		// Parent 1 matches only id 3, 乡镇.
		Cursor children = resolver.query(DZXianYouContentProvider.COLUMN_URI, null, "ParentID = ?",
				new String[] { "1" }, null);
		assertEquals(1, children.getCount());
		children.close();
	}

	/**
	 * Runs write while this thread holds an open transaction on the helper's writable database,
	 * then commits it.
	 */
	private static void inTransaction(SQLiteOpenHelper helper, Runnable write) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Each helper gets its own table t in its own database file, so one insert gives a count
		// of 1 for each.
		db.execSQL("CREATE TABLE t (v TEXT)");
		db.beginTransaction();
		write.run();
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	@Test
	public void aHelpersWriteInsideTheCallersOwnTransactionIsDone() throws Exception {
		BaseSqlHelper app = new BaseSqlHelper(RuntimeEnvironment.getApplication(), "app.db", null, 1);
		com.calbedor.component.dao.BaseSqlHelper framework = new com.calbedor.component.dao.BaseSqlHelper(
				RuntimeEnvironment.getApplication(), "framework.db", null, 1);
		// Writing on another thread lets a hang show up as a join timeout instead of blocking the
		// test run.
		Thread writer = new Thread(() -> {
			inTransaction(app, () -> app.doSql("INSERT INTO t VALUES ('x')"));
			inTransaction(framework, () -> framework.doSql("INSERT INTO t VALUES ('x')"));
		});
		// A daemon thread does not keep the JVM alive if it stays stuck.
		writer.setDaemon(true);
		writer.start();
		writer.join(5000);
		// join(5000) returns after at most 5 s; a live thread then means a write never returned.
		assertFalse("a write inside the caller's transaction hangs", writer.isAlive());
		assertEquals(1, app.query("t", null, null, null, null).getCount());
		assertEquals(1, framework.query("t", null, null, null, null).getCount());
	}

	@Test
	public void readsAndUpdatesOneRowThroughItsUri() throws Exception {
		AppDriver.installProviders();
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues v = new ContentValues();
		v.put("resId", "1001");
		v.put("resName", "旧标题");
		// The returned URI names the new row, so the update and query below reach only that row.
		Uri row = resolver.insert(DZXianYouContentProvider.RES_URI, v);

		ContentValues change = new ContentValues();
		change.put("resName", "新标题");
		// With no selection, a count of 1 shows the row URI alone narrows the update to one row.
		assertEquals(1, resolver.update(row, change, null, null));
		Cursor c = resolver.query(row, null, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("新标题", c.getString(c.getColumnIndex("resName")));
		c.close();
	}

	@Test
	public void markingANewsItemReadAgainLeavesTheSharedDatabaseOpen() throws Exception {
		AppDriver.installProviders();
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		resolver.delete(DZXianYouContentProvider.COLUMN_URI, null, null);
		// The cursor is opened before the two writes and counted after them, so the count only
		// works if those writes leave the database open.
		Cursor columns = resolver.query(DZXianYouContentProvider.COLUMN_URI, null, null, null, null);
		BusinessDataBase db = BusinessDataBase.getInstance(RuntimeEnvironment.getApplication());
		db.addNewsReadState("1001", "1");
		// The same item and column are marked read a second time.
		db.addNewsReadState("1001", "1");
		assertEquals(0, columns.getCount());
		columns.close();
	}
}
