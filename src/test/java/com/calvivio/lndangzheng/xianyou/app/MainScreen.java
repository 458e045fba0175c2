package com.calvivio.lndangzheng.xianyou.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.widget.GridView;

import com.calbedor.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.AppDriver;
import com.calvivio.lndangzheng.Splash;

import org.robolectric.RuntimeEnvironment;

/** Test helper: the main screen as the app reaches it (Splash after the first run), and menu taps. */
public class MainScreen {

	/** Starts Splash as after the first run and follows it to the main screen with the server's columns. */
	public static XianYouMainActivity open() throws Exception {
		AppDriver.installProviders();
		SharePreferenceHelper.setSharepreferenceBoolean(RuntimeEnvironment.getApplication(), "UserDefault",
				"isFirst", false);
		AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), Splash.class));
		XianYouMainActivity main = (XianYouMainActivity) AppDriver.follow(10000);
		GridView grid = grid(main);
		// Wait up to 10 s for the loader to deliver all 14 of the server's columns.
		for (int i = 0; i < 100 && grid.getCount() < 14; i++) {
			AppDriver.run(100);
		}
		assertEquals(14, grid.getCount());
		return main;
	}

	public static GridView grid(XianYouMainActivity main) {
		return (GridView) main.findViewById(R.id.layout_mainleft);
	}

	/** Taps the left menu's item named name, as a user does after opening the menu. */
	public static void pick(XianYouMainActivity main, String name) {
		// The menu is opened first, and the looper runs so the grid lays out its items.
		main.showMenu();
		GridView grid = grid(main);
		AppDriver.run(300);
		for (int i = 0; i < grid.getCount(); i++) {
			Cursor item = (Cursor) grid.getItemAtPosition(i);
			if (name.equals(item.getString(item.getColumnIndex("columnName")))) {
				// getChildAt counts visible children only, so the first visible position is
				// subtracted; an item scrolled off screen has no view.
				grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, grid.getItemIdAtPosition(i));
				AppDriver.run(300);
				return;
			}
		}
		// A name the menu lacks fails the test rather than tapping nothing.
		throw new AssertionError("no menu item " + name);
	}

	/** Runs the looper until the condition holds (at most about ms of looper time). */
	public static boolean until(long ms, java.util.concurrent.Callable<Boolean> cond) throws Exception {
		// The condition is checked before every step and once more at the end: ms 0 checks once
		// and runs nothing.
		for (long t = 0; t < ms; t += 100) {
			if (cond.call()) {
				return true;
			}
			AppDriver.run(100);
		}
		return cond.call();
	}
}
