/*
 * Follows the app's start from Splash to XianYouMainActivity under several conditions: a first run
 * through the Help guide, a stopped server, a column query that blocks past the splash delay, and
 * a check that the closed Splash is released. Expected menus and lists come from the same JSON
 * files the test server and the app's assets use, read with json and in file order. The menu and
 * listTitles helpers step the looper in 100 ms slices until the views fill or time runs out, and
 * then read the cursor rows behind them.
 */
package com.calvivio.lndangzheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonframework.util.ActivityManager;
import com.calbedor.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.xianyou.app.Help;
import com.calvivio.lndangzheng.xianyou.app.XianYouMainActivity;
import com.calvivio.lndangzheng.xianyou.dao.DZXianYouContentProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The start job: Splash (and the first run's help guide) up to the main screen's menu and first list. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.serverUrl();
	}

	@Test
	public void firstRunReachesTheMainScreenWithTheServersColumnsAndFirstPage() throws Exception {
		AppDriver.installProviders();
		AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), Splash.class));
		// On a first run Splash leads to the Help guide, and only a click on the guide's last page
		// moves on to the main screen.
		Activity help = AppDriver.follow(10000);
		assertTrue(help instanceof Help);
		Gallery guide = (Gallery) help.findViewById(R.id.infoshow_gallery);
		guide.setSelection(guide.getCount() - 1);
		AppDriver.run(300);
		guide.getSelectedView().performClick();
		Activity main = AppDriver.follow(3000);
		assertTrue(main instanceof XianYouMainActivity);

		JsonObject data = json("stubs/server/data.json");
		List<String> top = new ArrayList<String>();
		String firstId = null;
		// Top-level columns are those with ParentID 0, kept in file order. Only the first one's
		// MenuID is kept, because the main screen opens on that column.
		for (JsonElement e : data.getAsJsonArray("MenuList")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("ParentID").getAsInt() == 0) {
				top.add(c.get("OtherName").getAsString());
				firstId = firstId == null ? c.get("MenuID").getAsString() : firstId;
			}
		}
		List<String> firstPage = new ArrayList<String>();
		for (JsonElement e : data.getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			// At most ten articles of the first column are expected, matching the ten titles
			// listTitles waits for. If the file holds fewer, listTitles waits out its full time
			// and then compares whatever it has.
			if (a.get("MenuID").getAsString().equals(firstId) && firstPage.size() < 10) {
				firstPage.add(a.get("ArtName").getAsString());
			}
		}
		assertEquals(top, menu(main, 3000));
		// The head title shows the name of the first top-level column.
		assertEquals(top.get(0), ((TextView) main.findViewById(R.id.tv_head_middle)).getText().toString());
		assertEquals(firstPage, listTitles(main, 10, 5000));
	}

	@Test
	public void withTheServerDownItStartsOnTheBuiltInColumnsAndReportsTheFailedFetch() throws Exception {
		AppDriver.installProviders();
		// With isFirst cleared, Splash skips the guide and goes straight to the main screen.
		SharePreferenceHelper.setSharepreferenceBoolean(RuntimeEnvironment.getApplication(), "UserDefault",
				"isFirst", false);
		// a fresh install: no columns kept (the provider's database outlives a test in this JVM)
		RuntimeEnvironment.getApplication().getContentResolver().delete(DZXianYouContentProvider.COLUMN_URI, null,
				null);
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// With the server stopped the column fetch fails, so the menu has to come from the
		// built-in asset file.
		AppDriver.stopServer();
		try {
			// System.err is captured so the stack trace printed by the failed fetch can be
			// searched for.
			System.setErr(new PrintStream(printed, true, "UTF-8"));
			AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), Splash.class));
			Activity main = AppDriver.follow(10000);
			assertTrue(main instanceof XianYouMainActivity);
			List<String> builtIn = new ArrayList<String>();
			for (JsonElement e : json("src/main/assets/menulist.json").getAsJsonArray("MenuList")) {
				builtIn.add(e.getAsJsonObject().get("OtherName").getAsString());
			}
			assertEquals(builtIn, menu(main, 3000));
			// the column fetch prints its failure (HttpHelper.getColumnsList's printStackTrace)
			assertTrue(printed.toString("UTF-8").contains("java.net.ConnectException"));
		} finally {
			// Restoring stderr and restarting the server in finally keeps later tests working even
			// when an assertion here fails.
			System.setErr(err);
			AppDriver.restartServer();
		}
	}

	@Test
	public void anInitThatReportsAfterTheDelayStillLeavesTheSplash() throws Exception {
		AppDriver.installProviders();
		SharePreferenceHelper.setSharepreferenceBoolean(RuntimeEnvironment.getApplication(), "UserDefault",
				"isFirst", false);
		// Registers LateColumns under the column provider's authority, so the app's column queries
		// go through it.
		Robolectric.buildContentProvider(LateColumns.class).create(DZXianYouContentProvider.COLUMN_URI.getAuthority());
		AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), Splash.class));
		// follow returns null here: while the init thread is held, Splash stays up past 8 seconds
		// instead of leaving before init has reported.
		assertNull(AppDriver.follow(8000));
		// Releasing the latch lets the held query finish, and Splash must then still move on to
		// the main screen.
		LateColumns.ready.countDown();
		assertTrue(AppDriver.follow(10000) instanceof XianYouMainActivity);
	}

	/** The columns as a slow device reads them: the init thread's query waits until it is let go. */
	public static class LateColumns extends DZXianYouContentProvider {
		/**
		 * The latch counts down once and stays open afterwards, so any later query in the same JVM
		 * passes straight through.
		 */
		static final CountDownLatch ready = new CountDownLatch(1);

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			try {
				// Only queries made off the main looper wait. The wait is capped at 30 seconds,
				// and an interrupt is ignored, so the query always goes ahead in the end.
				if (Looper.myLooper() != Looper.getMainLooper()) {
					ready.await(30, TimeUnit.SECONDS);
				}
			} catch (InterruptedException e) {
			}
			return super.query(uri, projection, selection, args, sort);
		}
	}

	@Test
	public void theSplashOnceClosedIsNoLongerHeldByTheApp() throws Exception {
		AppDriver.installProviders();
		SharePreferenceHelper.setSharepreferenceBoolean(RuntimeEnvironment.getApplication(), "UserDefault",
				"isFirst", false);
		// setup runs the activity through create, start and resume, so Splash starts its init and
		// its move to the main screen.
		ActivityController<Splash> splash = Robolectric
				.buildActivity(Splash.class, new Intent(RuntimeEnvironment.getApplication(), Splash.class)).setup();
		assertTrue(AppDriver.follow(10000) instanceof XianYouMainActivity);
		assertTrue(splash.get().isFinishing());
		// Driving the controller to destroy is what should make the app drop its reference.
		splash.pause().stop().destroy();
		// activities is a private list inside ActivityManager, so reflection is the only way to
		// read it.
		Field held = ActivityManager.class.getDeclaredField("activities");
		held.setAccessible(true);
		assertFalse(((List<?>) held.get(ActivityManager.getInstance())).contains(splash.get()));
	}

	private static JsonObject json(String file) throws Exception {
		// Paths are resolved against the working directory and read as UTF-8.
		return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")).getAsJsonObject();
	}

	/** The column names the left menu's grid holds, once its loader has delivered. */
	private static List<String> menu(Activity main, long ms) {
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.layout_mainleft);
		// Polls in 100 ms steps only while the grid is still empty. If it never fills within ms,
		// the result is an empty list.
		for (long t = 0; t < ms && grid.getCount() == 0; t += 100) {
			AppDriver.run(100);
		}
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			Cursor c = (Cursor) grid.getItemAtPosition(i);
			// Each grid item is a Cursor positioned on its row, so the name comes from its
			// columnName column.
			names.add(c.getString(c.getColumnIndex("columnName")));
		}
		return names;
	}

	/** The article titles the main screen's list holds, once it holds n of them. */
	private static List<String> listTitles(Activity main, int n, long ms) {
		ListView list = find((ViewGroup) main.findViewById(R.id.framelayout_main));
		List<String> titles = new ArrayList<String>();
		// The loop runs up to ms/100 + 1 rounds and rebuilds titles from scratch each round,
		// because the list can change between rounds. It stops as soon as n titles are present.
		for (long t = 0; t <= ms && titles.size() < n; t += 100) {
			AppDriver.run(100);
			titles.clear();
			for (int i = 0; i < list.getCount(); i++) {
				// Items that are not Cursor rows are skipped, so only article rows are counted.
				if (list.getItemAtPosition(i) instanceof Cursor) {
					Cursor c = (Cursor) list.getItemAtPosition(i);
					titles.add(c.getString(c.getColumnIndex("resName")));
				}
			}
		}
		return titles;
	}

	/**
	 * Depth-first search in child order that returns the first ListView found, or null if the tree
	 * has none.
	 */
	private static ListView find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			ListView found = v instanceof ListView ? (ListView) v
					: v instanceof ViewGroup ? find((ViewGroup) v) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
