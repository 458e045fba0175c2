package com.calvivio.lndangzheng;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;

import com.calbedor.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.xianyou.app.Help;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start, run by README's command (not a test: surefire runs it only when asked with
 * -Dtest=AppHost). It starts the launcher activity, lets the splash's timers run, follows each
 * activity the app starts, prints each screen's visible texts and saves a PNG of it in
 * target/screens. -Dxianyou.appurl points the app at a running news server (else one is
 * started); -Dsecond.run=true starts as after the first run (help already seen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
	@BeforeClass
	public static void server() throws Exception {
		System.out.println("news server: " + AppDriver.serverUrl());
	}

	@Test
	public void start() throws Exception {
		AppDriver.installProviders();
		// Only the system property value "true" counts.
		if (Boolean.getBoolean("second.run")) {
			// With isFirst false in UserDefault the app starts as after its first run.
			SharePreferenceHelper.setSharepreferenceBoolean(RuntimeEnvironment.getApplication(), "UserDefault",
					"isFirst", false);
		}
		// The launcher activity comes first, as on a real start.
		Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), Splash.class));
		// At most 5 screens; the loop also ends when no next activity is asked for within 8 s.
		for (int n = 1; screen != null && n <= 5; n++) {
			// 1500 ms of looper time lets the splash's timers fire.
			AppDriver.run(1500);
			System.out.println("screen " + n + ": " + screen.getClass().getSimpleName() + " "
					+ AppDriver.texts(screen.getWindow().getDecorView()));
			System.out.println("  saved " + AppDriver.savePng(screen,
					new File("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png")));
			if (screen instanceof Help) {
				// the user's part: page through the guide and tap its last page
				Gallery guide = (Gallery) screen.findViewById(R.id.infoshow_gallery);
				// The last page is at index count - 1.
				guide.setSelection(guide.getCount() - 1);
				AppDriver.run(500);
				// Tapping the last page is what leaves the guide.
				guide.getSelectedView().performClick();
			}
			// The next screen is the next activity the app asks for, or null.
			screen = AppDriver.follow(8000);
		}
	}
}
