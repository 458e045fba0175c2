/*
 * Tests reading an article from the first column: how its page and head are shown, the read mark,
 * a single head loader after recreation, the font size cycle, video play, posting comments,
 * collecting and sharing. mainScreen clears the read and collect tables, opens the main screen and
 * waits until column 1's articles are stored, so each test starts from the same data. article then
 * opens NewsRedActivity with the same extras a column list sends, and the helpers below tap
 * buttons, wait for toasts and read the page's JavaScript bridge.
 */
package com.calvivio.lndangzheng.xianyou.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.dangzheng.contant.BaseContant;
import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.AppDriver;
import com.calvivio.lndangzheng.xianyou.dao.DZXianYouContentProvider;
import com.calvivio.lndangzheng.xianyou.fragment.NewsDetailWebViewFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Reading an article of the first column (要闻): page, font size, video, comments, favourites, share. */
@RunWith(RobolectricTestRunner.class)
public class NewsRedActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.serverUrl();
	}

	/** From the start (help already seen) to the main screen, until the first column's list is stored. */
	public static Activity mainScreen() throws Exception {
		AppDriver.installProviders();
		// nothing read or collected yet (the database helper outlives one test)
		BusinessDataBase db = BusinessDataBase.getInstance(RuntimeEnvironment.getApplication());
		// The database helper is a singleton that outlives a test, so read marks and collections
		// left by earlier tests are deleted first.
		db.getWritableDatabase().delete(BusinessDataBase.NewsReadStatusTableName, null, null);
		db.getWritableDatabase().delete(BusinessDataBase.CollectTableName, null, null);
		db.close();
		Activity main = MainScreen.open();
		// Polls up to 50 times at 200 ms until rows with menuId 1 and type 1 are stored, so
		// articles opened by index have data to show.
		for (int t = 0; t < 50 && count(DZXianYouContentProvider.RES_URI, "menuId = 1 and type = 1") == 0; t++) {
			AppDriver.run(200);
		}
		return main;
	}

	public static int count(android.net.Uri uri, String where) {
		// Counts the rows matching where and closes the cursor. A null where counts every row.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, where, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** How many loaders of the activity's loader manager query uri (read from its dump). */
	public static int loaders(FragmentActivity a, android.net.Uri uri) {
		StringWriter out = new StringWriter();
		// The loader manager's dump prints each cursor loader's URI as a line "mUri=<uri>".
		// Counting the exact matches gives the number of loaders on that URI, for example 2 if two
		// loaders query RES_URI.
		a.getSupportLoaderManager().dump("", null, new PrintWriter(out), null);
		int n = 0;
		for (String line : out.toString().split("\n")) {
			if (line.trim().equals("mUri=" + uri)) {
				n++;
			}
		}
		return n;
	}

	/** The intent a xianyou list builds for row index of column 1 (toArticle, or the video one). */
	public static Activity article(int index, boolean video) {
		// The extras follow column 1, named 要闻 with type 9901, and index picks the row within the
		// stored list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsRedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", "要闻");
		bundle.putString("columnid", "1");
		bundle.putString("typeid", "9901");
		bundle.putString("types", "1");
		bundle.putInt("index", index);
		bundle.putBoolean("isVideo", video);
		intent.putExtras(bundle);
		Activity a = AppDriver.start(intent);
		// The 300 ms of looper time lets the activity's loaders deliver before the caller reads
		// the screen.
		AppDriver.run(300);
		return a;
	}

	static WebView page(Activity a) {
		return (WebView) a.findViewById(R.id.detail_page_webview);
	}

	static NewsDetailWebViewFragment.MyJavaScript bridge(Activity a) {
		// The page's script reaches the activity through the object registered on the WebView
		// under the name "news".
		return (NewsDetailWebViewFragment.MyJavaScript) shadowOf(page(a)).getJavascriptInterface("news");
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		AppDriver.run(100);
	}

	static String postComment(Activity a, String text) {
		click(a, R.id.article_tv_write_comment);
		((EditText) a.findViewById(R.id.et_content)).setText(text);
		click(a, R.id.iv_ok);
		// Waits up to 30 steps of 100 ms for any toast and returns the latest one, or null if none
		// came. A toast from earlier is still returned, so callers reset ShadowToast between
		// posts.
		for (int t = 0; t < 30 && ShadowToast.getTextOfLatestToast() == null; t++) {
			AppDriver.run(100);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void articleShowsItsPageAndHeadAndIsMarkedRead() throws Exception {
		Activity main = mainScreen();
		// the main screen's first column opens its articles in NewsDetailActivity
		ListView list = (ListView) main.findViewById(com.calvivio.dz.R.id.lv_standard_list);
		// A click at the first position after the headers, with no row view, opens the first
		// stored article.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Activity detail = AppDriver.follow(1000);
		// NewsDetailActivity's head shows the column name and the comment and collect buttons, but
		// no comment count.
		assertEquals("[要闻, 写跟帖…, 收藏]", AppDriver.texts(detail.getWindow().getDecorView()).toString());
		// The article is loaded as a template whose placeholder the page's script fills in from
		// the bridge.
		assertTrue(shadowOf(page(detail)).getLastLoadDataWithBaseURL().data.contains("<div id=\"article_body\">{article_body}</div>"));
		// what the page's script reads from the bridge
		NewsDetailWebViewFragment.MyJavaScript news = bridge(detail);
		assertEquals("县委常委会研究部署下半年经济工作", news.getTitle());
		assertEquals("仙游今报", news.getSource());
		assertEquals("2024-06-28", news.getTime());
		// Image sources in the body are rewritten to the server's static path, built from appurl.
		assertTrue(news.getBody().contains("<img src=\"" + BaseContant.appurl.replace("/yxapi/", "/static/img6.png")));
		BusinessDataBase db = BusinessDataBase.getInstance(detail);
		// Opening the article marks article 1001 in column 1 as read with the value "Y".
		assertEquals("Y", db.getNewsReadState("1001", "1"));
		db.close();
		detail.finish();

		// the xianyou lists open NewsRedActivity, whose head shows the comment count
		Activity a = article(0, false);
		// NewsRedActivity's head also shows the comment count, 2 for this article.
		assertEquals("[要闻, 2, 跟帖, 写跟帖…, 收藏]", AppDriver.texts(a.getWindow().getDecorView()).toString());
		assertEquals("县委常委会研究部署下半年经济工作", bridge(a).getTitle());
	}

	@Test
	public void turnedArticleScreenKeepsOneHeadLoaderAndItsCommentCount() throws Exception {
		mainScreen();
		ActivityController<NewsRedActivity> screen = Robolectric
				.buildActivity(NewsRedActivity.class, article(0, false).getIntent()).setup();
		// After recreate the screen must still have one loader on RES_URI and show the same count,
		// with no second loader added.
		screen.recreate();
		AppDriver.run(300);
		assertEquals(1, loaders(screen.get(), DZXianYouContentProvider.RES_URI));
		assertEquals("2", ((TextView) screen.get().findViewById(R.id.article_tv_count)).getText().toString());
	}

	@Test
	public void fontSizeButtonSwingsThroughThreeSizesAndIsKeptForTheNextArticle() throws Exception {
		mainScreen();
		Activity a = article(0, false);
		// The zoom cycles 100, 150, 200 and then back down through 150 to 100 before rising again.
		// The value reached is kept and applied to the next article that opens.
		assertEquals(100, page(a).getSettings().getTextZoom());
		click(a, R.id.article_img_font_set);
		assertEquals(150, page(a).getSettings().getTextZoom());
		click(a, R.id.article_img_font_set);
		assertEquals(200, page(a).getSettings().getTextZoom());
		a.finish();

		Activity next = article(1, false);
		assertEquals(200, page(next).getSettings().getTextZoom());
		// from the largest it turns back down, and from the smallest up again
		click(next, R.id.article_img_font_set);
		assertEquals(150, page(next).getSettings().getTextZoom());
		click(next, R.id.article_img_font_set);
		assertEquals(100, page(next).getSettings().getTextZoom());
		click(next, R.id.article_img_font_set);
		assertEquals(150, page(next).getSettings().getTextZoom());
	}

	@Test
	public void videoArticlePlayHandsTheVideoToAPlayer() throws Exception {
		mainScreen();
		Activity a = article(4, true);
		assertTrue(shadowOf(page(a)).getLastLoadDataWithBaseURL().data.contains("onclick=\"news.play()\""));
		bridge(a).play();
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals(BaseContant.appurl.replace("/yxapi/", "/static/demo.mp4"), play.getDataString());
	}

	@Test
	public void commentIsPostedAndListedAmongTheArticlesComments() throws Exception {
		mainScreen();
		Activity a = article(1, false);
		// A blank comment is refused with a toast and never sent to the server.
		assertEquals("评论不能为空", postComment(a, "  "));
		assertFalse(AppDriver.received().contains("文章写得好"));
		// The reset clears the earlier toast, so the wait in postComment sees the new result.
		ShadowToast.reset();
		assertEquals("评论成功", postComment(a, "文章写得好"));
		// The posted body carries SoureID 1002, the id of the article at index 1.
		assertTrue(AppDriver.received().contains("\"SoureID\":1002"));

		click(a, R.id.article_linear_commitlist);
		Activity replies = AppDriver.follow(1000);
		AppDriver.run(1500);
		String shown = AppDriver.texts(replies.getWindow().getDecorView()).toString();
		// The comment list shows the new comment with this article's existing one, and not a
		// comment that belongs to another article.
		assertTrue(shown, shown.contains("文章写得好") && shown.contains("博览会一定要去看看。"));
		assertFalse(shown, shown.contains("为家乡发展点赞！"));
	}

	@Test
	public void commentThatCannotBePostedIsReportedAsFailed() throws Exception {
		mainScreen();
		Activity a = article(3, false);
		// With the server stopped the post fails and a failure toast is shown. The server is
		// restarted in finally for later tests.
		AppDriver.stopServer();
		try {
			assertEquals("评论失败", postComment(a, "发不出去"));
		} finally {
			AppDriver.restartServer();
		}
	}

	@Test
	public void collectButtonStoresTheArticleAndTheStateIsReadBackNextTime() throws Exception {
		mainScreen();
		Activity a = article(0, false);
		// Collecting stores one row for article 1001, and the button's state is read back from
		// that row when the article opens again.
		click(a, R.id.article_tv_collect);
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count(DZXianYouContentProvider.RES_Collect_URI, "resId = 1001"));
		a.finish();

		Activity again = article(0, false);
		TextView collect = (TextView) again.findViewById(R.id.article_tv_collect);
		assertEquals("取消收藏", collect.getText().toString());
		// Tapping again removes the collection and leaves the collect table empty.
		click(again, R.id.article_tv_collect);
		assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏", collect.getText().toString());
		assertEquals(0, count(DZXianYouContentProvider.RES_Collect_URI, null));
	}

	@Test
	public void shareOpensThePanelWithTheArticleOrItsVideo() throws Exception {
		mainScreen();
		// The share service is taken under the same descriptor the app uses, so the content the
		// app set can be read back from it.
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		Activity a = article(0, false);
		click(a, R.id.article_img_share);
		// The share link is the server's article page for id 1001, and the share image is the
		// article's first image.
		String link = BaseContant.appurl + "ArtCom.aspx?ArtID=1001";
		BaseShareContent weixin = service.getPlatformContent(SHARE_MEDIA.WEIXIN);
		assertEquals("县委常委会研究部署下半年经济工作", weixin.getShareContent());
		assertEquals(link, weixin.getTargetUrl());
		assertEquals(BaseContant.appurl.replace("/yxapi/", "/static/img6.png"), weixin.getShareImage().getUrl());
		AlertDialog panel = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The panel lists the share targets, and item 1 is the one clicked next, which ends with
		// the success toast.
		assertEquals("新浪微博", panel.getListView().getAdapter().getItem(1));
		shadowOf(panel).clickOnItem(1);
		AppDriver.run(100);
		assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
		a.finish();

		Activity video = article(4, true);
		click(video, R.id.article_img_share);
		// For a video article the video link set for the share is the article page of id 1005.
		assertEquals(BaseContant.appurl + "ArtCom.aspx?ArtID=1005",
				service.getPlatformContent(SHARE_MEDIA.WEIXIN).getShareVideo().getUrl());
	}
}
