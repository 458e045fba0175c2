/*
 * Starts LifeActivity with a keyword that matches no place and checks that it shows the no-result
 * message and an empty list once its search has finished.
 */
package com.calvivio.lndangzheng.xianyou.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LifeActivityTest {

	@Test
	public void anUnknownKeywordFindsNoPlace() throws Exception {
		AppDriver.installProviders();
		Activity life = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LifeActivity.class)
				.putExtra("key", "火星基地"));
		TextView state = (TextView) life.findViewById(R.id.tv_empty);
		ListView places = (ListView) life.findViewById(R.id.lv_life);
		// the place search answers from its own thread
		for (int t = 0; t < 30 && places.getCount() == 0 && "正在搜索...".equals(state.getText().toString()); t++) {
			AppDriver.run(100);
		}
		assertTrue(AppDriver.texts(life.getWindow().getDecorView()).contains("没有找到与“火星基地”相关的地点"));
		assertEquals(0, places.getCount());
	}
}
