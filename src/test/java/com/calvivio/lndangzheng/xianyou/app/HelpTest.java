/*
 * Checks that the first-run Help guide has four pages, that clicking any page but the last leaves
 * the guide open, and that clicking the last closes it and opens XianYouMainActivity. A second
 * start from Splash then skips the guide, which shows that ending it was recorded.
 */
package com.calvivio.lndangzheng.xianyou.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;

import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.AppDriver;
import com.calvivio.lndangzheng.Splash;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.serverUrl();
	}

	@Test
	public void theGuidesLastPageEndsTheFirstRunSoTheNextStartGoesToTheMainScreen() throws Exception {
		AppDriver.installProviders();
		AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), Splash.class));
		Activity help = AppDriver.follow(10000);
		assertTrue(help instanceof Help);
		Gallery guide = (Gallery) help.findViewById(R.id.infoshow_gallery);
		// The guide is expected to hold four pages. The loop below clicks pages 0 to 2 and leaves
		// the last one for afterwards.
		assertEquals(4, guide.getCount());
		for (int page = 0; page < guide.getCount() - 1; page++) {
			guide.setSelection(page);
			// The selection is given looper time before getSelectedView is read, so the clicked
			// view is that page's own.
			AppDriver.run(200);
			// only the last page ends the guide
			guide.getSelectedView().performClick();
			assertTrue(!help.isFinishing());
		}
		guide.setSelection(guide.getCount() - 1);
		AppDriver.run(200);
		guide.getSelectedView().performClick();
		assertTrue(help.isFinishing());
		assertTrue(AppDriver.follow(100) instanceof XianYouMainActivity);

		// A fresh Splash start must go straight to the main screen, because finishing the guide
		// cleared the first-run state.
		AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), Splash.class));
		assertTrue(AppDriver.follow(10000) instanceof XianYouMainActivity);
	}
}
