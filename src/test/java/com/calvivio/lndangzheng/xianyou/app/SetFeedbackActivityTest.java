/*
 * Drives the feedback screen under Robolectric. It checks that the title and the submit label are
 * shown and that whitespace-only text is refused with a toast. It then checks that real text is
 * posted to the server, announced by a toast, and closes the screen. AppDriver.serverUrl() runs
 * once for the class, before the test starts any screen.
 */
package com.calvivio.lndangzheng.xianyou.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetFeedbackActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.serverUrl();
	}

	@Test
	public void feedbackIsPostedAndTheResultToldWhileAnEmptyOneIsRefused() throws Exception {
		AppDriver.installProviders();
		Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SetFeedbackActivity.class));
		assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("意见反馈", "提交")));

		((EditText) screen.findViewById(R.id.et_feedback)).setText("   ");
		// The field holds three spaces. The refusal shows that the text is trimmed before the
		// empty check.
		screen.findViewById(R.id.tv_head_right).performClick();
		assertEquals("反馈不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
		screen.findViewById(R.id.tv_head_right).performClick();
		// This wait is bounded to at most 50 rounds of AppDriver.run(100). It stops early once the
		// screen starts finishing after the post answers.
		for (int t = 0; t < 50 && !screen.isFinishing(); t++) {
			AppDriver.run(100);
		}
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// Only fragments of the received text are checked: the request kind and the exact text
		// must appear. The earlier blank attempt must not have left an empty Contents entry
		// behind.
		String received = AppDriver.received();
		assertTrue(received.contains("\"kind\":\"AddSuggestion\"") && received.contains("\"Contents\":\"希望增加夜间模式\""));
		assertTrue(!received.contains("\"Contents\":\"\""));
	}
}
