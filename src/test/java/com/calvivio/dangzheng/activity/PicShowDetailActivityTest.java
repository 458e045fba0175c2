/*
 * Robolectric tests of the picture browsing screen. One test reaches the screen by clicking a row
 * of the main screen's list and following the activity the app asks for. It then checks the shown
 * header, counter and caption texts, pages the ViewPager and checks them again. The other test
 * starts the screen directly with extras naming a picture set that has no stored pictures.
 */
package com.calvivio.dangzheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.calvivio.dz.R;
import com.calvivio.lndangzheng.AppDriver;
import com.calvivio.lndangzheng.xianyou.app.NewsRedActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PicShowDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.serverUrl();
	}

	@Test
	public void pictureSetFromTheFirstColumnPagesThroughItsPictures() throws Exception {
		Activity main = NewsRedActivityTest.mainScreen();
		ListView list = (ListView) main.findViewById(R.id.lv_standard_list);
		// the third article (1003) is a picture set
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
		// follow checks for a requested activity every 100 ms of looper time and returns null
		// after about 1000 ms, so a timeout fails the instanceof check below.
		Activity pics = AppDriver.follow(1000);
		AppDriver.run(500);
		assertTrue(pics instanceof PicShowDetailActivity);
		// texts lists only shown, non-empty TextViews in layout order, so this string pins both
		// content and order; 1/3 is the counter on the first of three pages.
		assertEquals("[图片浏览, 全县重点项目集中开工, 1/3, 收藏, 全县重点项目集中开工（1）]",
				AppDriver.texts(pics.getWindow().getDecorView()).toString());
		((ViewPager) pics.findViewById(R.id.pager)).setCurrentItem(2);
		AppDriver.run(300);
		assertEquals("[图片浏览, 全县重点项目集中开工, 3/3, 收藏, 全县重点项目集中开工（3）]",
				AppDriver.texts(pics.getWindow().getDecorView()).toString());
	}

	@Test
	public void aPictureSetWithNoStoredPicturesOpensWithNoPages() throws Exception {
		// Starting the activity directly skips the main screen, so the providers are created here.
		AppDriver.installProviders();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicShowDetailActivity.class);
		intent.putExtra("resid", "1004");
		intent.putExtra("columnid", "1");
		intent.putExtra("type", "1");
		Activity pics = AppDriver.start(intent);
		assertEquals(0, ((ViewPager) pics.findViewById(R.id.pager)).getAdapter().getCount());
		// With no pages, only the header title and the favourite label remain shown.
		assertEquals("[图片浏览, 收藏]", AppDriver.texts(pics.getWindow().getDecorView()).toString());
	}
}
