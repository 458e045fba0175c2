/*
 * Tests the main activity's left sliding menu. Picking a column hides the menu, shows that
 * column's fragment in the main frame and stores the picked position in shared preferences.
 * Picking the same column again keeps the very same fragment. The search entries start the search
 * activity each time without changing the shown column, and the publish button shows a web
 * fragment and stores -2. The back key needs two presses to finish the activity. The last test
 * follows sub-columns, shown as tabs or as a list, to the screens they start and the extras they
 * pass.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.Fragment.NewsListFragment0102;
import com.calvivio.dangzheng.Fragment.WebViewLoadUrlFragment;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.AppDriver;
import com.calvivio.lndangzheng.xianyou.app.ArticleSearchFragmentActivity;
import com.calvivio.lndangzheng.xianyou.app.List0199Activity;
import com.calvivio.lndangzheng.xianyou.app.ListShowActivity;
import com.calvivio.lndangzheng.xianyou.app.MainScreen;
import com.calvivio.lndangzheng.xianyou.app.XianYouMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainLeftFragmentTest {
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.serverUrl();
	}

	/**
	 * Gives the fragment currently in the main frame. Comparing two reads with assertSame shows
	 * whether a pick replaced it.
	 */
	static Fragment shown(XianYouMainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.framelayout_main);
	}

	/**
	 * Sends a down event and then an up event, the pair a real back press delivers.
	 */
	static void back(XianYouMainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void leftMenuPicksColumnsSearchPublishAndDoubleBackLeaves() throws Exception {
		XianYouMainActivity main = MainScreen.open();
		MainScreen.pick(main, "仙游新闻");
		assertFalse(main.getSlidingMenu().isMenuShowing());
		Fragment news = shown(main);
		assertTrue(news instanceof NewsListFragment0102);
		// Position 1 is this column's index in the menu grid, the same child that is checked for
		// the selection background below.
		assertEquals(1, SharePreferenceHelper.getSharepreferenceInt(main, "xianyou", "left_position"));
		main.showMenu();
		AppDriver.run(300);
		// the picked item is the marked one once the menu opens (mainleft_itemselect)
		assertNotNull(((LinearLayout) MainScreen.grid(main).getChildAt(1).findViewById(R.id.tv_listitem_pofeed_title)
				.getParent()).getBackground());
		MainScreen.pick(main, "仙游新闻");
		assertFalse(main.getSlidingMenu().isMenuShowing());
		// Repeating the pick returns the same instance, so the column is not rebuilt.
		assertSame(news, shown(main));

		main.showMenu();
		main.findViewById(R.id.xianyou_left_linear_search).performClick();
		// getNextStartedActivity consumes the intent, so later checks see only newer starts.
		Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ArticleSearchFragmentActivity.class.getName(), search.getComponent().getClassName());
		main.showMenu();
		main.findViewById(R.id.xianyou_left_btn_public).performClick();
		AppDriver.run(500);
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertTrue(shown(main) instanceof WebViewLoadUrlFragment);
		// The publish button stores -2 under the same key that a grid pick uses.
		assertEquals(-2, SharePreferenceHelper.getSharepreferenceInt(main, "xianyou", "left_position"));

		back(main);
		// The first back press only warns with a toast and leaves the activity running. The second
		// press, with no time run in between, finishes it.
		assertEquals("再按一次退出!", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	/**
	 * Consumes the next started intent and gives its class name, or null when nothing was started.
	 */
	static String started() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void searchOpensEachTimeItIsPickedAndTheShownColumnStays() throws Exception {
		XianYouMainActivity main = MainScreen.open();
		MainScreen.pick(main, "仙游新闻");
		Fragment news = shown(main);
		// Both picks in a row must each start the search. A repeated pick that were ignored would
		// leave the second check null.
		for (int i = 0; i < 2; i++) {
			MainScreen.pick(main, "搜索");
			assertEquals(ArticleSearchFragmentActivity.class.getName(), started());
		}
		for (int i = 0; i < 2; i++) {
			main.showMenu();
			main.findViewById(R.id.xianyou_left_linear_search).performClick();
			assertEquals(ArticleSearchFragmentActivity.class.getName(), started());
		}
		// The header still names the news column, so opening search never changed the shown
		// column.
		assertEquals("仙游新闻", ((TextView) main.findViewById(R.id.tv_head_middle)).getText().toString());
		MainScreen.pick(main, "仙游新闻");
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertSame(news, shown(main));
	}

	@Test
	public void subColumnsShowAsTabsOrAGridOpeningTheirScreens() throws Exception {
		XianYouMainActivity main = MainScreen.open();
		MainScreen.pick(main, "专题");
		// The run(2000) before reading lets the tab titles and the page rows appear.
		AppDriver.run(2000);
		View tabs = main.findViewById(R.id.indicator_main);
		assertEquals("[时政, 民生, 文化]", AppDriver.texts(tabs).toString());
		assertTrue(AppDriver.texts(main.findViewById(R.id.pager_main)).contains("县政协召开常委会议"));

		MainScreen.pick(main, "便民服务");
		AppDriver.run(2000);
		assertTrue(AppDriver.texts(shown(main).getView()).containsAll(
				java.util.Arrays.asList("党政服务", "旅游资讯", "政务公开", "仙游风光")));
		// The services are held in a ListView whose row contains the cells item0217_linear and
		// item0217_linear1. Each cell is clicked directly by its id.
		ListView grid = (ListView) shown(main).getView().findViewById(R.id.lv_standard_list);
		grid.findViewById(R.id.item0217_linear).performClick();
		Intent party = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(List0199Activity.class.getName(), party.getComponent().getClassName());
		grid.findViewById(R.id.item0217_linear1).performClick();
		Intent travel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ListShowActivity.class.getName(), travel.getComponent().getClassName());
		// The travel cell passes typeid 0101 and menuId 82, both as strings, to ListShowActivity.
		assertEquals("0101", travel.getStringExtra("typeid"));
		assertEquals("82", travel.getStringExtra("menuId"));

		// the party-service screen lists its sub-columns' pictures and opens each one's page
		ListView list = (ListView) AppDriver.start(party).findViewById(R.id.lv_standard_list);
		AppDriver.run(1000);
		// Header and footer views are subtracted so that only the sub-column rows are counted.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The page started from that row carries typeid 98 and a URL ending in the static page
		// path.
		assertEquals("98", page.getStringExtra("typeid"));
		assertTrue(page.getStringExtra("url").endsWith("/static/xianyou.html"));
	}
}
