/*
 * Checks the favourites column. Two articles are collected from their detail screens, and the
 * column is then opened from the left menu grid. Its list must show them in the expected order and
 * open one as an article with column id -1. In edit mode a row is deleted, leaving one stored row
 * with resId 1001. The second test switches away and back and expects a single loader on the
 * favourites URI.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.AppDriver;
import com.calvivio.lndangzheng.xianyou.app.MainScreen;
import com.calvivio.lndangzheng.xianyou.app.NewsRedActivityTest;
import com.calvivio.lndangzheng.xianyou.app.XianYouMainActivity;
import com.calvivio.lndangzheng.xianyou.dao.DZXianYouContentProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectListFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.serverUrl();
	}

	@Test
	public void favouritesListShowsNewestFirstOpensOneAndDeletesInEditMode() throws Exception {
		Activity main = NewsRedActivityTest.mainScreen();
		// Each article is collected and then finished, so both end up in the favourites table
		// before the menu is used.
		for (int index = 0; index < 2; index++) {
			Activity a = NewsRedActivityTest.article(index, false);
			a.findViewById(R.id.article_tv_collect).performClick();
			a.finish();
		}
		// the left menu's 我的收藏
		GridView menu = (GridView) main.findViewById(R.id.layout_mainleft);
		// Menu items are cursor rows, so the entry is found by its columnName value rather than by
		// a fixed position.
		for (int i = 0; i < menu.getCount(); i++) {
			Cursor c = (Cursor) menu.getItemAtPosition(i);
			if ("我的收藏".equals(c.getString(c.getColumnIndex("columnName")))) {
				menu.performItemClick(null, i, 0);
			}
		}
		AppDriver.run(500);
		ListView list = (ListView) main.findViewById(R.id.lv_listview);
		assertEquals(2, list.getCount());
		assertEquals("仙游古典工艺家具博览会开幕", ((TextView) list.getChildAt(0).findViewById(
				com.calvivio.dz.R.id.item0225_tv_title)).getText().toString());

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The favourites list passes -1 as the column id of the article it opens.
		assertEquals("-1", open.getStringExtra("columnid"));
		Activity article = AppDriver.start(open);
		AppDriver.run(300);
		// The detail page registers its data object with the web view under the JavaScript name
		// news. Reading the title from it checks that the right article loaded.
		NewsDetailWebViewFragment.MyJavaScript news = (NewsDetailWebViewFragment.MyJavaScript) shadowOf(
				(android.webkit.WebView) article.findViewById(R.id.detail_page_webview)).getJavascriptInterface("news");
		assertEquals("仙游古典工艺家具博览会开幕", news.getTitle());
		article.finish();

		// The head's right button puts the list into edit mode, where each row's delete icon can
		// be clicked.
		main.findViewById(R.id.tv_head_right).performClick();
		AppDriver.run(300);
		list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
		AppDriver.run(500);
		assertEquals(1, list.getCount());
		// One row with resId 1001 must remain, so the delete removed only the other favourite.
		assertEquals(1, NewsRedActivityTest.count(DZXianYouContentProvider.RES_Collect_URI, "resId = 1001"));
	}

	@Test
	public void favouritesOpenedAgainKeepOneLoader() throws Exception {
		XianYouMainActivity main = MainScreen.open();
		MainScreen.pick(main, "我的收藏");
		MainScreen.pick(main, "网络问政");
		MainScreen.pick(main, "我的收藏");
		assertEquals(1, NewsRedActivityTest.loaders(main, DZXianYouContentProvider.RES_Collect_URI));
	}
}
