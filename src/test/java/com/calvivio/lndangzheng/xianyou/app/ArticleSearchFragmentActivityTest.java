/*
 * Tests the article search screen, which is reached from the main screen's left menu. One test
 * searches for a keyword, compares the rows shown with the results stored through RES_Search_URI,
 * opens two results, checks row view reuse and then searches for a word with no match. The other
 * test stops the server during a load-more request and checks that the footer goes back to its
 * ready state. search makes each request and waits a bounded time, and rows counts only result
 * rows.
 */
package com.calvivio.lndangzheng.xianyou.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.AppDriver;
import com.calvivio.lndangzheng.xianyou.dao.DZXianYouContentProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleSearchFragmentActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.serverUrl();
	}

	/** Searches and waits (bounded) until the list shows rows or the answer came back empty. */
	private static ListView search(Activity screen, String keyword) {
		((EditText) screen.findViewById(R.id.xianyou_search_edit)).setText(keyword);
		// After the click, 1000 ms of looper time is run first, then up to 40 further 100 ms steps
		// while no result row has appeared. The list is returned even if it is still empty, so
		// callers check the count themselves.
		screen.findViewById(R.id.xianyou_search_btn).performClick();
		AppDriver.run(1000);
		ListView list = (ListView) screen.findViewById(R.id.lv_standard_list);
		for (int t = 0; t < 40 && rows(list) == 0; t++) {
			AppDriver.run(100);
		}
		return list;
	}

	private static int rows(ListView list) {
		// Headers and footers are subtracted, so an empty result reads as 0 even though the footer
		// row is present.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static List<String> searchTable(Activity screen) {
		// The stored search results, read back in provider order. The cursor is closed once the
		// names are copied.
		Cursor c = screen.getContentResolver().query(DZXianYouContentProvider.RES_Search_URI, null, null, null, null);
		List<String> names = new ArrayList<String>();
		while (c.moveToNext()) {
			names.add(c.getString(c.getColumnIndex("resName")));
		}
		c.close();
		return names;
	}

	@Test
	public void keywordListsTheMatchingArticlesWhichOpenAndNoMatchShowsNone() throws Exception {
		Activity main = MainScreen.open();
		main.findViewById(R.id.xianyou_left_linear_search).performClick();
		Activity screen = AppDriver.follow(2000);
		assertTrue(screen instanceof ArticleSearchFragmentActivity);

		ListView list = search(screen, "枇杷");
		List<String> found = Arrays.asList("仙游枇杷喜获丰收", "视频：仙游枇杷采摘季");
		// Both matches are stored and shown, and there are exactly two result rows.
		assertEquals(found, searchTable(screen));
		assertEquals(2, rows(list));
		assertTrue(AppDriver.texts(list).containsAll(found));

		// the first result opens as an article, the second (a video) as a video article
		int first = list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(first), first, 0);
		Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewsRedActivity.class.getName(), article.getComponent().getClassName());
		// A search result opens with column id "0", type 9901 and its position among the results
		// as index.
		assertEquals("0", article.getStringExtra("columnid"));
		assertEquals("9901", article.getStringExtra("typeid"));
		assertEquals(0, article.getIntExtra("index", -1));
		assertTrue(!article.getBooleanExtra("isVideo", false));
		list.performItemClick(list.getChildAt(first + 1), first + 1, 1);
		Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(1, video.getIntExtra("index", -1));
		assertTrue(video.getBooleanExtra("isVideo", false));

		// the article's row view (badge hidden), handed back for the video row, shows the badge
		View row = list.getChildAt(first);
		assertEquals(View.GONE, row.findViewById(com.calvivio.dz.R.id.item0225_img).getVisibility());
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, row, list);
		assertEquals(View.VISIBLE, row.findViewById(com.calvivio.dz.R.id.item0225_img).getVisibility());

		// A search with no match empties the stored table and leaves no result rows, and no
		// earlier title is still on screen.
		list = search(screen, "无此关键字");
		assertEquals(0, searchTable(screen).size());
		assertEquals(0, rows(list));
		assertTrue(!AppDriver.texts(screen.getWindow().getDecorView()).contains("仙游枇杷喜获丰收"));
	}

	@Test
	public void moreResultsThatCannotBeFetchedLeaveTheFooterReadyAgain() throws Exception {
		Activity main = MainScreen.open();
		main.findViewById(R.id.xianyou_left_linear_search).performClick();
		Activity screen = AppDriver.follow(2000);
		search(screen, "仙游");
		TextView tip = (TextView) screen.findViewById(com.calvivio.dz.R.id.tv_footview_tip);
		// A search that returns results leaves the footer showing its ready text.
		assertEquals("点击加载更多", tip.getText().toString());
		AppDriver.stopServer();
		try {
			((View) tip.getParent()).performClick();
			assertEquals("加载中...", tip.getText().toString());
			// Waits at most 30 steps of 100 ms for the loading text to change. The server is
			// restarted in finally so later tests have it even if this one fails.
			for (int t = 0; t < 30 && "加载中...".equals(tip.getText().toString()); t++) {
				AppDriver.run(100);
			}
		} finally {
			AppDriver.restartServer();
		}
		assertEquals("点击加载更多", tip.getText().toString());
	}
}
