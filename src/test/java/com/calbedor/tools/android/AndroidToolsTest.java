/*
 * Calls the Android tool classes directly, each against a local server or Robolectric shadows. The
 * server answers update.aspx with an XML update offer and sends every other path as "PK". It sends
 * missing.apk with status 404, and package.apk with length 0, which the JDK server sends chunked.
 * The tests cover the update dialog, a failing package download, image reloading after recycling,
 * manifest meta-data that is absent, and preference checks.
 */
package com.calbedor.tools.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.calvivio.lndangzheng.xianyou.app.MainScreen;
import com.calvivio.lndangzheng.xianyou.service.PushService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** The android tools' rules, run directly: nothing in the app reaches these methods. */
@RunWith(RobolectricTestRunner.class)
public class AndroidToolsTest {
	private HttpServer server;
	private String url;

	/** update.aspx answers an update offer; package.apk comes chunked, with no length; the rest is missing. */
	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String offer = "<update><description>新版本</description>"
					+ "<downloadurl>https://127.0.0.1/xianyou.apk</downloadurl></update>";
			byte[] answer = (path.endsWith("update.aspx") ? offer : "PK").getBytes("UTF-8");
			// A length of 0 makes the JDK HttpServer send the body chunked with no Content-Length;
			// any other path sends a fixed length.
			exchange.sendResponseHeaders(path.endsWith("missing.apk") ? 404 : 200,
					path.endsWith("package.apk") ? 0 : answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void anUpdateCheckOffersAnHttpsPackage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// run() is called on the test thread, not start(), so the check finishes before the next
		// line.
		new CheckUpdateThread(activity, url, "update.aspx", activity.getCacheDir() + "/").run();
		// Idling the main looper runs whatever the thread posted to it, including showing the
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aPackageDownloadThatFailsClosesItsDialogAndSaysSo() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Both files must end in failure: one arrives chunked with no length and the other gets a
		// 404.
		for (String file : new String[] { "package.apk", "missing.apk" }) {
			ProgressBarDialog dialog = new ProgressBarDialog(activity);
			dialog.initDown(url + file, activity.getCacheDir() + "/");
			dialog.show();
			// Toasts are cleared for each file, so the previous file's toast cannot satisfy this
			// file's wait.
			ShadowToast.reset();
			dialog.Start();
			// The result of the wait is not asserted here; the two assertions that follow give the
			// verdict.
			MainScreen.until(3000, () -> !dialog.isShowing() && ShadowToast.getTextOfLatestToast() != null);
			assertFalse(file, dialog.isShowing());
			assertEquals(file, "下载失败", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void anImageLoaderOfTwoThreadsLoadsAnewAfterItsImagesAreRecycled() throws Exception {
		// The second argument is the number of loader threads; the first is null in this test.
		AsyncImageLoader loader = new AsyncImageLoader(null, 2);
		// A relative path, resolved from the working directory the tests run in.
		String image = new File("stubs/server/static/img1.png").getAbsolutePath();
		Drawable[] loaded = new Drawable[1];
		AsyncLoader.LoadDataCallback<Drawable> callback = (path, drawable) -> loaded[0] = drawable;
		// A first load returns null, and the drawable arrives later through the callback.
		assertNull(loader.loadData(image, callback));
		MainScreen.until(3000, () -> loaded[0] != null);
		loader.recyleDrawable();
		Drawable again = loader.loadData(image, callback);
		// After recycling, a second load either starts again (null) or returns a drawable whose
		// bitmap is not recycled; a recycled bitmap handed back fails.
		assertTrue(again == null || !((BitmapDrawable) again).getBitmap().isRecycled());
	}

	@Test
	public void metaDataAbsentFromTheManifestReadsAsUnset() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// PushService has no downloadservice_datauri in its service meta-data, so the read gives
		// null.
		assertNull(ManifestMetaData.readServiceMetaData(app, "downloadservice_datauri", PushService.class));
		// With the application's meta-data bundle set to null, reading a key gives "" and not
		// null.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
		assertEquals("", ManifestMetaData.getString(app, "Channel"));
	}

	@Test
	public void aPreferenceCheckTellsWhetherTheKeyIsSet() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The key starts out unset; storing even the value false counts as set afterwards.
		assertFalse(SharePreferenceHelper.checkSharepreference(app, "UserDefault", "isFirst"));
		SharePreferenceHelper.setSharepreferenceBoolean(app, "UserDefault", "isFirst", false);
		assertTrue(SharePreferenceHelper.checkSharepreference(app, "UserDefault", "isFirst"));
	}
}
