/*
 * Robolectric tests of push message handling. push broadcasts a custom message to the manifest's
 * receiver. A type 002 message posts a notification whose content intent opens the article in a
 * WebView. A type 001 message starts PushService, whose dialog activity opens the article on
 * confirm and nothing on cancel. An unparsable message, a non-numeric article id or another type
 * posts nothing and starts nothing. next polls for requested activities, and shownBelowHead checks
 * the page's layout.
 */
package com.calvivio.dangzheng.fjxianyou.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.AppDriver;
import com.calvivio.lndangzheng.xianyou.app.TestActivity;
import com.calvivio.lndangzheng.xianyou.service.PushService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.serverUrl();
	}

	/** Delivers a custom message as the push SDK does: to the receiver the manifest registers. */
	static void push(String message) throws Exception {
		// Each test starts with a fresh application, and push may be its first step, so providers
		// are created on every call.
		AppDriver.installProviders();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		// The category carries the app's package name so a receiver filtering on it matches.
		intent.addCategory(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		app.sendBroadcast(intent);
		// run lets the main looper deliver the broadcast to the receiver.
		AppDriver.run(100);
	}

	/** The next activity the app asks for, started; waits up to 10 s of real time. */
	static Activity next() {
		// The deadline uses wall-clock time because the app's own threads run in real time; each
		// follow(100) call runs up to 200 ms of looper time, and null is returned after 10 s.
		long end = System.currentTimeMillis() + 10000;
		Activity a = null;
		while (a == null && System.currentTimeMillis() < end) {
			a = AppDriver.follow(100);
		}
		return a;
	}

	static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void notificationOpensThePushedArticle() throws Exception {
		push("{\"ArticleID\":\"1001\",\"Types\":\"002\",\"ArtName\":\"推送：县委常委会\"}");
		// Exactly one notification must be posted for the message.
		assertEquals(1, notifications().size());
		Notification n = notifications().getAllNotifications().get(0);
		// contentView is a RemoteViews; applying it inflates real views so the title text can be
		// read.
		TextView title = (TextView) n.contentView.apply(RuntimeEnvironment.getApplication(), null)
				.findViewById(R.id.tv_title);
		assertEquals("推送：县委常委会", title.getText().toString());

		// Starting the intent saved inside the PendingIntent stands in for tapping the
		// notification.
		Activity article = AppDriver.start(shadowOf(n.contentIntent).getSavedIntent());
		WebView web = (WebView) article.findViewById(R.id.wv_push_news);
		long end = System.currentTimeMillis() + 10000;
		// The page is loaded asynchronously, so this polls up to 10 s of wall-clock time, running
		// the looper 100 ms per step.
		while (shadowOf(web).getLastLoadDataWithBaseURL() == null && System.currentTimeMillis() < end) {
			AppDriver.run(100);
		}
		// Failing here on a timeout gives a clear message instead of a NullPointerException on the
		// next line.
		assertNotNull(shadowOf(web).getLastLoadDataWithBaseURL());
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("县委常委会研究部署下半年经济工作"));
		assertTrue(page, page.contains("活动吸引了众多群众参与"));
		shownBelowHead(article, web);
	}

	@Test
	public void dialogOffersThePushedArticle() throws Exception {
		push("{\"ArticleID\":\"1002\",\"Types\":\"001\"}");
		Application app = RuntimeEnvironment.getApplication();
		// getNextStartedService returns the first recorded service start request and removes it.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), service.getComponent().getClassName());
		// Robolectric does not run started services, so the service is built with the recorded
		// intent and its command run with startId 1.
		Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);

		Activity ask = next();
		assertTrue(ask instanceof SDialogActivity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// texts returns a list, so contains needs one TextView showing exactly this title, not
		// just text that includes it.
		assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("仙游古典工艺家具博览会开幕"));
		dialog.findViewById(R.id.submitBtn).performClick();
		assertTrue(ask.isFinishing());
		Activity article = next();
		assertTrue(article instanceof TestActivity);
		WebView web = (WebView) article.findViewById(R.id.wv_push_news);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("仙游古典工艺家具博览会开幕"));
		shownBelowHead(article, web);

		// "later" closes without opening anything
		Robolectric.buildService(PushService.class, service).create().startCommand(0, 2);
		ask = next();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancleBtn).performClick();
		assertTrue(ask.isFinishing());
		// next already consumed the article's start request, so null here means cancel requested
		// no further activity.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	/**
	 * Once laid out, the page is shown below the head and gets the rest of the window. Robolectric's
	 * WebView hands its frame to a provider that keeps none, so the height checked is the measured one.
	 */
	static void shownBelowHead(Activity article, WebView web) {
		// Running the looper lets layout happen before sizes and positions are read.
		AppDriver.run(100);
		View head = article.findViewById(R.id.simple_fragment_push);
		assertTrue(web.isShown());
		assertTrue("page height " + web.getMeasuredHeight(), web.getMeasuredHeight() > 0);
		// getLocationInWindow writes x into index 0 and y into index 1.
		int[] h = new int[2], w = new int[2];
		head.getLocationInWindow(h);
		web.getLocationInWindow(w);
		// For example, a head at y 0 with height 120 requires the page to start at y 120 or lower
		// down.
		assertTrue(w[1] >= h[1] + head.getHeight());
	}

	/** Messages that name no article, or an unknown kind, show nothing and start nothing. */
	@Test
	public void otherMessagesAreIgnored() throws Exception {
		// One message is not JSON, one has a non-numeric id, and one has type 003.
		push("not json");
		push("{\"ArticleID\":\"abc\",\"Types\":\"002\",\"ArtName\":\"x\"}");
		push("{\"ArticleID\":\"1001\",\"Types\":\"003\",\"ArtName\":\"x\"}");
		assertEquals(0, notifications().size());
		// No service and no activity may be requested for any of the three.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
