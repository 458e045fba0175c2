/*
 * Opens each column on the main screen and checks that the fragment the factory placed is of the
 * exact class expected and shows text from the server's data. The helpers chain the steps: show()
 * picks a column and waits for text, tab() finds a pager page by the adapter's tag, text() finds a
 * TextView by exact text and loaded() reads the WebView's last URL. The test also covers the
 * special column's tabs and footer paging without a network, and the 0228 lists, including a
 * second one made straight from FragmentFactory.
 */
package com.calvivio.dangzheng.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.AppDriver;
import com.calvivio.lndangzheng.xianyou.app.ListShowActivity;
import com.calvivio.lndangzheng.xianyou.app.MainScreen;
import com.calvivio.lndangzheng.xianyou.app.XianYouMainActivity;
import com.calvivio.lndangzheng.xianyou.fragment.CollectListFragment;
import com.calvivio.lndangzheng.xianyou.fragment.NewsListFragment0116;
import com.calvivio.lndangzheng.xianyou.fragment.NewsListFragment0119;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each list kind the factory reaches, from a column of that kind in the server's data. */
@RunWith(RobolectricTestRunner.class)
public class FragmentFactoryTest {
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.serverUrl();
	}

	/**
	 * The fragment in the main frame must be exactly the expected class (a subclass fails). With
	 * null text there is no wait for content.
	 */
	static Fragment show(XianYouMainActivity main, String column, Class<?> kind, String text) throws Exception {
		MainScreen.pick(main, column);
		Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.framelayout_main);
		assertEquals(kind, f.getClass());
		if (text != null) {
			MainScreen.until(8000, () -> AppDriver.texts(f.getView()).contains(text));
			assertTrue(column + ": " + AppDriver.texts(f.getView()), AppDriver.texts(f.getView()).contains(text));
		}
		return f;
	}

	/**
	 * Depth first; the first TextView whose whole text equals text wins, and null means no such
	 * view.
	 */
	static View text(View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			View found = text(((android.view.ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static Fragment tab(Fragment pages, int i) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
		// finds the fragment at page i of the pager_main pager inside pages.
		return pages.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_main + ":" + i);
	}

	static String loaded(View root) {
		// The WebView shadow records the last URL that was loaded, with no page actually loaded.
		return shadowOf((WebView) root.findViewById(R.id.detail_page_webview)).getLastLoadedUrl();
	}

	@Test
	public void everyListKindShowsItsColumn() throws Exception {
		XianYouMainActivity main = MainScreen.open();
		show(main, "乡镇动态", NewsListFragment0103.class, "鲤城街道开展环境整治");
		show(main, "通知公告", NewsListFragment0104.class, "仙游县人民政府");
		Fragment pictures = show(main, "图说仙游", NewsListFragment0116.class, "九鲤湖瀑布四季");
		// The picture list's text "1/3" may come later than its rows, so it gets its own wait.
		MainScreen.until(8000, () -> AppDriver.texts(pictures.getView()).contains("1/3"));
		assertTrue(AppDriver.texts(pictures.getView()).contains("1/3"));
		show(main, "视频仙游", NewsListFragment0119.class, "视频：九鲤湖航拍");
		show(main, "我的收藏", CollectListFragment.class, null);
		assertTrue(loaded(show(main, "仙游网", WebViewNormalLoadUrlFragment.class, null).getView())
				.endsWith("/static/xianyou.html"));

		// the tabs hold the fallback 0115, 0120 (with its comment count) and 0000
		Fragment special = show(main, "专题", com.calvivio.lndangzheng.xianyou.fragment.ViewPagerStyleFragment.class,
				"县政协召开常委会议");
		ViewPager tabs = (ViewPager) special.getView().findViewById(R.id.pager_main);
		tabs.setCurrentItem(1, false);
		MainScreen.until(8000, () -> AppDriver.texts(tabs).contains("城区新增一批充电桩"));
		// The second tab must show both an article title and a comment count of "0".
		assertTrue(AppDriver.texts(tabs).containsAll(java.util.Arrays.asList("城区新增一批充电桩", "0")));
		tabs.setCurrentItem(2, false);
		MainScreen.until(8000, () -> AppDriver.texts(tabs).contains("莆仙戏进校园活动启动"));
		assertTrue(AppDriver.texts(tabs).toString(), AppDriver.texts(tabs).contains("莆仙戏进校园活动启动"));
		// back to the first tab and on to the third again: each list's view is made anew, with its header
		tabs.setCurrentItem(0, false);
		AppDriver.run(500);
		BasePullListFragment first = (BasePullListFragment) tab(special, 0);
		// The header's grandparent must be this fragment's current list, so the header belongs to
		// the view that was made anew and not to an older one.
		assertSame(first.listview, ((View) first.headView.getParent()).getParent());
		// its footer tapped without a network keeps page 2 to load once the network is back
		MainScreen.until(8000, () -> first.listAdapter.getCount() == 10);
		AppDriver.run(1000);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no active network, the footer click fetches nothing, and the footer keeps its
		// load-more text.
		first.footView.performClick();
		assertEquals("点击加载更多", ((TextView) first.footView.findViewById(R.id.tv_footview_tip)).getText().toString());
		shadowOf(cm).setActiveNetworkInfo(net);
		first.footView.performClick();
		// Once the network is back, the same footer loads page 2, which brings the list to 12
		// rows.
		MainScreen.until(8000, () -> first.listAdapter.getCount() == 12);
		assertEquals(12, first.listAdapter.getCount());
		tabs.setCurrentItem(2, false);
		AppDriver.run(500);
		BaseListFragment third = (BaseListFragment) tab(special, 2);
		assertSame(third.listview, ((View) third.headView.getParent()).getParent());

		// the 0228 column, reached from the service grid through ListShowActivity
		show(main, "便民服务", com.calvivio.lndangzheng.xianyou.fragment.NewsListFragment0217.class, "仙游风光");
		((View) text(main.findViewById(R.id.lv_standard_list), "仙游风光").getParent()).performClick();
		// The row's click starts ListShowActivity; the shadow app hands back its intent, and
		// AppDriver starts it.
		Intent scenery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity sceneryList = AppDriver.start(scenery);
		AppDriver.run(1000);
		Fragment f0228 = ((ListShowActivity) sceneryList).getSupportFragmentManager().getFragments().get(0);
		assertEquals(ColumnListFragment0228.class, f0228.getClass());
		assertEquals(2, ((ColumnListFragment0228) f0228).listAdapter.getCount());
		// a second 0228 list of another column (党政服务) in the same activity lists that column's children
		Bundle other = new Bundle();
		other.putString("menuId", "81");
		// The factory is given the activity, the 0228 kind and a bundle naming menu 81, and it
		// builds a second list for that column.
		ColumnListFragment0228 second = (ColumnListFragment0228) FragmentFactory.getInstance().createFragment(sceneryList,
				"0228", other);
		((ListShowActivity) sceneryList).getSupportFragmentManager().beginTransaction().add(R.id.simple_fragment, second)
				.commit();
		AppDriver.run(1000);
		// The first row of that list must be that column's own first child, not a row of the first
		// 0228 list.
		Cursor row = (Cursor) second.listAdapter.getItem(0);
		assertEquals("办事指南", row.getString(row.getColumnIndex("columnName")));
	}
}
