/*
 * Drives the shared widgets through the main screen and through views built in code: the sliding
 * menu, the pull-to-refresh list header, the sub-column tab indicator with its pager and pull
 * list, the slideshow pager and the tip point view. pull() makes a finger drag from touch events
 * and find() searches a view tree for the first shown view of a type. Tests that stop the server
 * restart it in finally, so later tests find it running.
 */
package com.calbedor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.MatrixCursor;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calbedor.widget.RefreshListView.ScrollListView;
import com.calbedor.widget.gallery.SlideshowViewPager;
import com.calbedor.widget.gallery.SlideshowViewPagerAdapter;
import com.calbedor.widget.gallery.TipPointView;
import com.calbedor.widget.slidingmenu.lib.SlidingMenu;
import com.calbedor.widget.viewpagerindicator.TabPageIndicator;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.dangzheng.pulltorefresh.librabry.PullToRefreshListView;
import com.calvivio.lndangzheng.AppDriver;
import com.calvivio.lndangzheng.xianyou.app.MainScreen;
import com.calvivio.lndangzheng.xianyou.app.XianYouMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The widgets' rules the jobs rest on, through the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/**
	 * Runs once before the tests so that the screens opened below load from the same server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.serverUrl();
	}

	/** A finger pull on v: down, moves down by dy in steps, up. */
	private static void pull(View v, int dy) {
		// Each event is stamped with a time relative to t: moves at t+10 to t+100 and the up at
		// t+120, so the drag looks like a real finger to velocity and timing checks.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
		for (int i = 1; i <= 10; i++) {
			// Integer steps of dy*i/10: with dy 800 the y values go 100, 180, and so on up to 820.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 20 + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, 20 + dy, 0));
	}

	@Test
	public void slidingMenuOpensFromTheTitleButtonAndClosesOnAPick() throws Exception {
		XianYouMainActivity main = MainScreen.open();
		SlidingMenu sm = main.getSlidingMenu();
		// The content frame is looked up through the root view, since it need not sit below the
		// handy view in the tree.
		View content = main.findViewById(R.id.hv_handyview).getRootView().findViewById(R.id.framelayout_main);
		main.findViewById(R.id.tv_head_left).performClick();
		AppDriver.run(500);
		assertTrue(sm.isMenuShowing());
		int offset = main.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset);
		// The grandparent of the handy view is the layer that slides; its X translation shows how
		// far the menu has opened.
		View above = (View) main.findViewById(R.id.hv_handyview).getParent().getParent();
		// When open, the layer has moved by the menu's width minus the configured offset, to
		// within one pixel.
		assertEquals(sm.getWidth() - offset, above.getTranslationX(), 1);
		// picking the second column closes the menu and shows that column
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.layout_mainleft);
		// Position 1 is the second column; the menu must close and the content frame must be
		// shown.
		grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
		AppDriver.run(500);
		assertFalse(sm.isMenuShowing());
		assertEquals(0, above.getTranslationX(), 1);
		assertTrue(content.isShown());
	}

	@Test
	public void pullingTheNewsListPastItsHeaderRefreshesUntilTheLoadCompletes() throws Exception {
		XianYouMainActivity main = MainScreen.open();
		final ScrollListView list = (ScrollListView) find(main.findViewById(R.id.framelayout_main), ScrollListView.class);
		final View header = list.findViewById(R.id.head_tipsTextView);
		// The header's grandparent is the head view, whose top padding shows whether it is in
		// view: 0 is fully shown and negative is hidden.
		final View head = (View) header.getParent().getParent();
		MainScreen.until(8000, () -> list.getCount() > 5);
		pull(list, 800);
		// Just after the pull, the header shows the refreshing label and the head sits at padding
		// 0.
		assertEquals(main.getString(R.string.pull_to_refresh_refreshing_label), ((TextView) header).getText().toString());
		assertEquals(0, head.getPaddingTop());
		// Once the load ends, the head hides again (padding below 0) and the label returns to the
		// pull text.
		MainScreen.until(8000, () -> head.getPaddingTop() < 0);
		assertTrue(head.getPaddingTop() < 0);
		assertEquals(main.getString(R.string.pull_to_refresh_pull_label), ((TextView) header).getText().toString());
		// a pull whose fetch fails ends its refresh too
		AppDriver.stopServer();
		try {
			// With the server down, the fetch fails, but the head must still hide, so no refresh
			// stays stuck.
			pull(list, 800);
			MainScreen.until(8000, () -> head.getPaddingTop() < 0);
			assertTrue(head.getPaddingTop() < 0);
		} finally {
			AppDriver.restartServer();
		}
	}

	@Test
	public void subColumnTabsFollowThePagerAndTheirPullListRefreshes() throws Exception {
		XianYouMainActivity main = MainScreen.open();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.layout_mainleft);
		int special = -1;
		// Finds the grid position whose typeid is 0201; the last match wins, and special stays -1
		// if there is none.
		for (int i = 0; i < grid.getCount(); i++) {
			android.database.Cursor c = (android.database.Cursor) grid.getItemAtPosition(i);
			special = "0201".equals(c.getString(c.getColumnIndex("typeid"))) ? i : special;
		}
		// Clicked with no view, only position and id; the item id is the one the adapter has for
		// that position.
		grid.performItemClick(null, special, grid.getItemIdAtPosition(special));
		AppDriver.run(1000);
		TabPageIndicator indicator = (TabPageIndicator) main.findViewById(R.id.indicator_main);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager_main);
		ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
		// One tab is built for each pager page, and each tab shows that page's title.
		assertEquals(pager.getAdapter().getCount(), tabs.getChildCount());
		assertEquals(pager.getAdapter().getPageTitle(1), ((TextView) tabs.getChildAt(1)).getText());
		// A tab click moves the pager at once, with no looper run needed.
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		AppDriver.run(300);
		// Moving the pager in code moves the selection in the tabs too: tab 1 is selected and tab
		// 2 is not.
		assertTrue(tabs.getChildAt(1).isSelected());
		assertFalse(tabs.getChildAt(2).isSelected());

		// the first tab's list (0115) pulls to refresh
		pager.setCurrentItem(0);
		AppDriver.run(1000);
		// find() returns the first shown pull list under the pager, which is the one on page 0.
		final PullToRefreshListView pullList = (PullToRefreshListView) find(pager, PullToRefreshListView.class);
		final TextView sub = (TextView) pullList.findViewById(R.id.pull_to_refresh_sub_text);
		final TextView text = (TextView) pullList.findViewById(R.id.pull_to_refresh_text);
		MainScreen.until(8000, () -> pullList.getRefreshableView().getCount() > 5);
		pull(pullList, 800);
		assertEquals(main.getString(R.string.pull_to_refresh_refreshing_label), text.getText().toString());
		// While refreshing, the sub text holds some text; the test does not check its content.
		assertTrue(sub.getText().length() > 0);
		// This list shows its header by scrolling, so scrollY back at 0 means the refresh has
		// ended.
		MainScreen.until(8000, () -> pullList.getScrollY() == 0);
		assertEquals(0, pullList.getScrollY());
		assertEquals(main.getString(R.string.pull_to_refresh_pull_label), text.getText().toString());
		AppDriver.stopServer();
		try {
			// With the server down, the failed fetch must still scroll back and restore the pull
			// label.
			pull(pullList, 800);
			MainScreen.until(8000, () -> pullList.getScrollY() == 0);
			assertEquals(main.getString(R.string.pull_to_refresh_pull_label), text.getText().toString());
		} finally {
			AppDriver.restartServer();
		}
	}

	@Test
	public void aSlideshowMadeInCodePagesOnlyThroughItsMapRowsAndItsTipPointRedraws() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlideshowViewPager slideshow = new SlideshowViewPager(activity);
		// One page comes from the map list, while the cursor holds two rows: paging must follow
		// the map list alone.
		List<Map<String, String>> pages = Collections.singletonList(Collections.singletonMap("resName", "头条"));
		MatrixCursor rows = new MatrixCursor(new String[] { "_id", "resName" });
		rows.addRow(new Object[] { 1, "一" });
		rows.addRow(new Object[] { 2, "二" });
		slideshow.setAdapter(new SlideshowViewPagerAdapter(activity, pages, rows, R.layout.item0116_head,
				new String[] { "resName" }, new int[] { R.id.item0215_head_tv_title }, 0, 0, null));
		activity.setContentView(slideshow);
		ViewPager pager = (ViewPager) slideshow.findViewById(R.id.view_pager);
		// Asking for item 2 of a one-page pager leaves it at 0, and only the map's title is shown.
		pager.setCurrentItem(2);
		AppDriver.run(300);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("[头条]", AppDriver.texts(pager).toString());

		TipPointView tip = new TipPointView(activity, null);
		// The invalidated flag is cleared first, so the check below sees only the redraw that
		// setCurrentPoint asks for.
		shadowOf(tip).clearWasInvalidated();
		tip.setCurrentPoint(2);
		assertTrue(shadowOf(tip).wasInvalidated());
	}

	/**
	 * Depth first in child order, checking each view before its children. It returns the first
	 * view of the given type that isShown(), which needs the view and every parent to be visible;
	 * it returns null if none is found.
	 */
	private static View find(View v, Class<?> type) {
		if (type.isInstance(v) && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
