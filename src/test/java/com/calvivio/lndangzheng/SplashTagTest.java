/*
 * Drives Splash under Robolectric with a chosen device id and counts, in what reaches System.out,
 * how often setting the push tags reports success. Each test gets its own buffer: listen puts it
 * in as System.out and restore takes it out, so counts from one test never carry into the next.
 * The tests cover a plain id, an id too long to be a tag, and the limit on gotResult's retries.
 */
package com.calvivio.lndangzheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

/** Splash sets the device id as the push tags; the push stand-in answers on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class SplashTagTest {

	/**
	 * The real System.out, saved before the swap so it can be echoed to and put back.
	 */
	private PrintStream console;
	private ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.serverUrl();
	}

	@Before
	public void listen() throws Exception {
		console = System.out;
		// Block writes go into printed for counting and also to the real console, so the output
		// still shows in the test log.
		System.setOut(new PrintStream(printed, true, "UTF-8") {
			@Override
			public void write(byte[] b, int off, int len) {
				super.write(b, off, len);
				console.write(b, off, len);
			}
		});
		AppDriver.installProviders();
	}

	@After
	public void restore() {
		System.setOut(console);
	}

	private Splash start(String deviceId) {
		// Set before the activity is built, because Splash reads the device id from this setting
		// during setup.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, deviceId);
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		AppDriver.run(100);
		return splash;
	}

	private int heard(String text) throws Exception {
		String s = printed.toString("UTF-8");
		// A limit of -1 keeps trailing empty pieces, so a match at the very end still counts:
		// "xAyA" split on "A" gives three pieces, which is two hits.
		return s.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	public void setsTheDeviceIdAsTags() throws Exception {
		start("a1b2c3d4e5f60718");
		assertEquals(1, heard("Set tag and alias success, alias = null; tags = [a1b2c3d4e5f60718]"));
	}

	@Test
	public void tagThatThePushServiceRefusesSetsNone() throws Exception {
		// 41 letters and digits: a valid device id, but longer than a push tag may be
		start("a1b2c3d4e5f60718a1b2c3d4e5f60718a1b2c3d4e");
		assertEquals(0, heard("进来了gotresult"));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thirdFailedResultStopsTheRetriesAndTellsTheUser() throws Exception {
		Splash splash = start("a1b2c3d4e5f60718");
		// Each of the first two failures triggers one more tag setting, so the success count goes
		// to 2 and then 3, and no toast appears yet.
		for (int i = 1; i <= 2; i++) {
			splash.gotResult(6002, null, Collections.singleton("a1b2c3d4e5f60718"));
			AppDriver.run(100);
			assertEquals(1 + i, heard("Set tag and alias success"));
			assertNull(ShadowToast.getTextOfLatestToast());
		}
		// The third failure makes no new attempt, so the count stays at 3, and the failure toast
		// appears instead.
		splash.gotResult(6002, null, Collections.singleton("a1b2c3d4e5f60718"));
		AppDriver.run(100);
		assertEquals(3, heard("Set tag and alias success"));
		assertEquals("设置tag失败，稍后请重新登陆尝试", ShadowToast.getTextOfLatestToast());
	}
}
