/*
 * Opens AboutWeActivity and AboutXinhuaActivity directly by intent and checks the texts they show
 * and the URL the second one's WebView loads. It also checks how the page's WebViewClient handles
 * a link that no installed activity can open.
 */
package com.calvivio.lndangzheng.xianyou.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The about pages, each opened by its intent. Under Robolectric a WebView fetches nothing. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void aboutUsAndTheXinhuaPage() throws Exception {
		AppDriver.installProviders();
		Activity we = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AboutWeActivity.class));
		// texts collects the text shown under the given view, and both page titles must be among
		// it.
		List<String> texts = AppDriver.texts(we.getWindow().getDecorView());
		assertTrue(texts.contains("关于我们") && texts.contains("艺都仙游"));

		Activity xinhua = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AboutXinhuaActivity.class));
		assertTrue(AppDriver.texts(xinhua.getWindow().getDecorView()).contains("新华发布"));
		WebView page = (WebView) xinhua.findViewById(R.id.detail_page_webview);
		assertEquals("http://xhpfm.mobile.zhongguowangshi.com:8091/app/index.html?from=singlemessage&isappinstalled=0",
				shadowOf(page).getLastLoadedUrl());
		// a link whose scheme no installed app handles leaves the page as it is
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The client returns true, which means it handled the link itself, and the loaded URL
		// stays the same.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://dl/chat"));
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("isappinstalled=0"));
	}
}
