/*
 * Checks that screen usage records reach the server, both when a screen runs normally and after a
 * spell with the server down. The helper posted() polls the server log that AppDriver keeps and
 * returns only the decoded lines of the "addinformation" kind, so each test can look for JSON
 * fields in plain text. The first test ties the posted record to the session id kept in the
 * analytics preferences. The second test stops and restarts the server around a
 * resume/report/pause cycle, then checks that a later cycle sends the kept record.
 */
package com.calbedor.component.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvivio.lndangzheng.AppDriver;
import com.calvivio.lndangzheng.Splash;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLDecoder;

/** The usage records the screens report reach the server's addinformation.aspx. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	/**
	 * Runs once before any test in the class, so every test talks to the same server address.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.serverUrl();
	}

	/** What the server kept of the usage records, decoded; waits up to 5 s for text to arrive. */
	static String posted(String text) throws Exception {
		// The deadline is fixed once, so the loop polls for 5 s at most and then returns whatever
		// it has, found or not; callers assert on the result. If text is empty, "".contains("") is
		// true at once and "" comes back with no polling.
		long end = System.currentTimeMillis() + 5000;
		String kept = "";
		while (!kept.contains(text) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			// Rebuilt from the whole log on every pass, so records that arrived earlier are
			// counted once, not appended again.
			kept = "";
			for (String line : AppDriver.received().split("\n")) {
				if (line.contains("\"addinformation\"")) {
					// Decoding turns percent escapes and '+' back into characters, so a JSON
					// fragment such as "operateType":"024" can be matched as plain text.
					kept += URLDecoder.decode(line, "UTF-8") + "\n";
				}
			}
		}
		return kept;
	}

	@Test
	public void startAndPauseOfTheSplashArePosted() throws Exception {
		AppDriver.installProviders();
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		AppDriver.run(100);
		// A null id means no session was started when the splash ran; the posted record is later
		// checked against this exact id.
		String session = AnalyticksSharePreference.getStateSettings(app).getString("session_id", null);
		assertNotNull(session);
		// Pausing the splash is the step that should produce the record with operateType 024 that
		// the next lines wait for.
		splash.pause();

		String kept = posted("\"operateType\":\"024\"");
		assertTrue(kept, kept.contains("\"operateType\":\"024\""));
		assertTrue(kept, kept.contains("\"session_id\":\"" + session + "\""));
		assertTrue(kept, kept.contains("\"package\":\"" + app.getPackageName() + "\""));
	}

	@Test
	public void recordsKeptWhileTheServerIsDownArePostedLater() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With the server down, each send during this cycle fails, and the record can only go out
		// later.
		AppDriver.stopServer();
		try {
			AnalyticsAgent.onResume(app);
			AnalyticsAgent.onReport(app, "while-down");
			AnalyticsAgent.onPause(app);
			// Gives any send attempt time to fail before the server returns, so the record cannot
			// slip through early.
			Thread.sleep(1000);
		} finally {
			// Restarted in finally, so a throwing call still leaves the server up for the next
			// checks and tests.
			AppDriver.restartServer();
		}
		// This waits the full 5 s and must find nothing: resuming the server alone sends nothing.
		assertFalse(posted("while-down").contains("while-down"));
		// A fresh resume/pause cycle is what carries the kept record out; the check then looks for
		// its name field.
		AnalyticsAgent.onResume(app);
		AnalyticsAgent.onPause(app);
		assertTrue(posted("while-down").contains("\"name\":\"while-down\""));
	}
}
