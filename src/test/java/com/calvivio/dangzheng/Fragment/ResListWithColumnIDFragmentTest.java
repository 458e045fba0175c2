/*
 * Tests the column list on the main screen: slides and rows, paging from the footer with and
 * without a network, and the row kinds that open an article, pictures, video or a web page. It
 * also tests refresh, and fetch failures that keep the rows. list() waits for an exact row count,
 * tap() clicks the row that holds a resId and next() pops the intent of the next activity started.
 * The last test runs ResRunnable against its own one-item server to check that an item with a
 * short publish date is stored and that the load ends.
 */
package com.calvivio.dangzheng.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.dangzheng.activity.NewsDetailActivity;
import com.calvivio.dangzheng.activity.PicShowDetailActivity;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.dangzheng.thread.ResRunnable;
import com.calvivio.lndangzheng.AppDriver;
import com.calvivio.lndangzheng.xianyou.app.MainScreen;
import com.calvivio.lndangzheng.xianyou.app.XianYouMainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResListWithColumnIDFragmentTest {
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.serverUrl();
	}

	/** The column list on the main screen, once it holds that many rows. */
	static ResListWithColumnIDFragment list(XianYouMainActivity main, int rows) throws Exception {
		// The fragment sitting in the main frame; the test fails if it is some other type.
		final ResListWithColumnIDFragment f = (ResListWithColumnIDFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.framelayout_main);
		// Waits up to 8000 for the exact row count, then asserts it, so a timeout fails here with
		// both numbers shown.
		MainScreen.until(8000, () -> f.listAdapter.getCount() == rows);
		assertEquals(rows, f.listAdapter.getCount());
		return f;
	}

	/** Taps the list row of article resId. */
	static void tap(ResListWithColumnIDFragment f, String resId) {
		Cursor c = f.listAdapter.getCursor();
		for (int i = 0; i < f.listAdapter.getCount(); i++) {
			c.moveToPosition(i);
			if (resId.equals(c.getString(c.getColumnIndex("resId")))) {
				// ListView positions count the header views first, so the cursor row index is
				// moved by the header count; for example, with one header, row 3 is clicked at
				// position 4.
				f.listview.performItemClick(null, i + f.listview.getHeaderViewsCount(), 0);
				return;
			}
		}
		// Thrown when no row has the resId, so a missing row fails the test here rather than
		// passing unnoticed.
		throw new AssertionError("no row " + resId);
	}

	static Intent next() {
		// Each call takes the next recorded start intent off the shadow's queue, so calls must
		// follow the order of the taps.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void newsListShowsSlidesAndRowsPagesAndOpensEachKind() throws Exception {
		XianYouMainActivity main = MainScreen.open();
		ResListWithColumnIDFragment f = list(main, 10);
		// The first page brings three slides and ten rows, and the slide header is visible.
		assertEquals(3, f.mGalleryAdapter.getCount());
		assertEquals(View.VISIBLE, f.headView.getVisibility());
		View rows = f.listview;
		assertTrue(AppDriver.texts(rows).contains("县委常委会研究部署下半年经济工作"));
		// The row image is loaded after the rows, so the test waits until it has a drawable.
		MainScreen.until(3000, () -> ((ImageView) rows.findViewById(R.id.iv_listitem_todayhot)).getDrawable() != null);
		assertNotNull(((ImageView) rows.findViewById(R.id.iv_listitem_todayhot)).getDrawable());

		// a footer tap without a network fetches nothing and leaves the footer ready to load page 2
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		f.footView.performClick();
		assertEquals("点击加载更多", ((TextView) f.footView.findViewById(R.id.tv_footview_tip)).getText().toString());
		shadowOf(cm).setActiveNetworkInfo(net);

		// the footer loads page 2; with AllCount 14 that is the last, and the footer goes
		f.footView.performClick();
		list(main, 14);
		assertEquals(0, f.listview.getFooterViewsCount());

		tap(f, "1004");
		Intent article = next();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		// Article 1004 opens the news detail with typeid 9901 and column 1.
		assertEquals("9901", article.getStringExtra("typeid"));
		assertEquals("1", article.getStringExtra("columnid"));
		tap(f, "1003");
		Intent pictures = next();
		assertEquals(PicShowDetailActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals("1003", pictures.getStringExtra("resid"));
		tap(f, "1005");
		Intent video = next();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/*", video.getType());
		assertTrue(video.getDataString().endsWith("/static/demo.mp4"));
		// With checkActivities on, startActivity throws when no activity can take the intent, so
		// the second tap on the video must show the "cannot play" toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(f, "1005");
		assertEquals("无法播放此视频", ShadowToast.getTextOfLatestToast());
		// Turned off again so later starts are recorded rather than checked.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		// a slide opens its article with type "0" (the slideshow)
		ViewPager slides = (ViewPager) f.mGallery.findViewById(com.calvivio.dz.R.id.view_pager);
		slides.getChildAt(0).performClick();
		Intent slide = next();
		assertEquals(NewsDetailActivity.class.getName(), slide.getComponent().getClassName());
		assertEquals("0", slide.getStringExtra("types"));

		// a web page row (ZType 6) opens its Url
		MainScreen.pick(main, "仙游新闻");
		// In the other column, row 1020 is a web page row, and its intent carries the row's Url.
		tap(list(main, 10), "1020");
		Intent page = next();
		assertEquals("98", page.getStringExtra("typeid"));
		assertTrue(page.getStringExtra("url").endsWith("/static/xianyou.html"));
	}

	@Test
	public void refreshReplacesPageOneAndAFailedFetchKeepsTheRows() throws Exception {
		XianYouMainActivity main = MainScreen.open();
		ResListWithColumnIDFragment f = list(main, 10);
		f.footView.performClick();
		list(main, 14);
		// After page 2, a refresh leaves only the 10 rows of page 1 and brings the footer back.
		f.onRefresh();
		list(main, 10);
		assertEquals(1, f.listview.getFooterViewsCount());

		AppDriver.stopServer();
		try {
			// With the server down, the refresh shows the error view, and the 10 rows stay.
			f.onRefresh();
			MainScreen.until(8000, () -> f.loadingErrorView.getVisibility() == View.VISIBLE);
			assertEquals(View.VISIBLE, f.loadingErrorView.getVisibility());
			list(main, 10);
		} finally {
			// Restarted in finally so the rest of the test and later tests have a server.
			AppDriver.restartServer();
		}

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no network, the refresh stops at a toast, and the rows are kept.
		f.onRefresh();
		assertEquals("网络不通，请检查网络！", ShadowToast.getTextOfLatestToast());
		list(main, 10);
	}

	/**
	 * Checks that a single item whose publish date has no zero padding is stored with that date as
	 * sent, and that the load sends exactly one message, with what 0.
	 */
	@Test
	public void anItemWithAShortPublishDateIsStoredAndTheLoadEnds() throws Exception {
		// Providers are set up first so that ResRunnable can store its row through the content
		// resolver.
		AppDriver.installProviders();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] answer = ("{\"AllCount\":1,\"datelist\":[{\"ArtID\":2001,\"ArtName\":\"短日期\","
					+ "\"MenuID\":7,\"PublishDate\":\"2024-6-8\"}]}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
		// URL_ResList is a static field; its old value is kept and put back in finally, and the
		// server is stopped there too, so later tests are not sent here.
		String lists = HttpHelper.URL_ResList;
		HttpHelper.URL_ResList = "http://127.0.0.1:" + server.getAddress().getPort() + "/yxapi/GetArticleList.aspx";
		final List<Integer> ends = new ArrayList<Integer>();
		try {
			// run() executes the fetch on this thread; the handler records each message's what on
			// the main looper.
			new ResRunnable(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					ends.add(msg.what);
				}
			}, RuntimeEnvironment.getApplication(), "imei", "350322", "7", "10", "1").run();
		} finally {
			HttpHelper.URL_ResList = lists;
			server.stop(0);
		}
		// Running the main looper delivers the posted messages before the list of ends is checked.
		AppDriver.run(0);
		assertEquals(Arrays.asList(0), ends);
		// Looks up the stored row by its resId to read the publish date back.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DZContentProvider.RES_URI, null,
				"resId = ?", new String[] { "2001" }, null);
		c.moveToFirst();
		assertEquals("2024-6-8", c.getString(c.getColumnIndex("publishDate")));
		c.close();
	}
}
