/*
 * Exercises the nearby-places column of the main activity. The shortcut buttons and a typed
 * keyword open LifeActivity for that keyword, and each keyword is kept once in the history
 * provider. The history list can reopen a keyword or clear them all. The helpers read the history
 * straight from the content provider and follow each started LifeActivity until its place search
 * answers. A second test switches away and back and checks that the history URI still has one
 * loader.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.AppDriver;
import com.calvivio.lndangzheng.xianyou.app.MainScreen;
import com.calvivio.lndangzheng.xianyou.app.NewsRedActivityTest;
import com.calvivio.lndangzheng.xianyou.app.XianYouMainActivity;
import com.calvivio.lndangzheng.xianyou.app.LifeActivity;
import com.calvivio.lndangzheng.xianyou.dao.HistoryContentProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AroundFragment0118Test {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.serverUrl();
	}

	/**
	 * Reads the keyword column of every history row in the provider's own order. The test expects
	 * the most recent keyword first, with a repeated keyword kept once.
	 */
	private static List<String> history() {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
				.query(HistoryContentProvider.HISTORY_URI, null, null, null, null);
		List<String> keys = new ArrayList<String>();
		while (c.moveToNext()) {
			keys.add(c.getString(c.getColumnIndex("keyword")));
		}
		c.close();
		return keys;
	}

	/** The nearby screen the app opens for the keyword, after its place search answered. */
	private static Activity opened(String key) {
		// Peek, not get, leaves the intent queued for the follow call below.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(LifeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(key, next.getStringExtra("key"));
		Activity life = AppDriver.follow(100);
		TextView state = (TextView) life.findViewById(R.id.tv_empty);
		ListView places = (ListView) life.findViewById(R.id.lv_life);
		// the place search answers from its own thread
		for (int t = 0; t < 30 && places.getCount() == 0 && "正在搜索...".equals(state.getText().toString()); t++) {
			AppDriver.run(100);
		}
		return life;
	}

	@Test
	public void keywordsAreKeptOnceInTheHistoryAndOpenThePlacesFoundForThem() throws Exception {
		XianYouMainActivity main = MainScreen.open();
		MainScreen.pick(main, "周边");

		main.findViewById(R.id.around_btn_bank).performClick();
		Activity life = opened("银行");
		List<String> shown = AppDriver.texts(life.getWindow().getDecorView());
		// The count of 2 pins the match set: any other place whose name or kind contains the
		// keyword would break it.
		assertTrue(shown.contains("农业银行县城支行") && shown.contains("农村信用社城东分社"));
		assertEquals(2, ((ListView) life.findViewById(R.id.lv_life)).getCount());

		// an empty keyword is refused: nothing kept, nothing opened
		main.findViewById(R.id.around_btn_search).performClick();
		assertEquals("请输入关键字用于搜索！", ShadowToast.getTextOfLatestToast());
		// A null peek shows that the refused search queued no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		((EditText) main.findViewById(R.id.around_edit_searchkey)).setText("超市");
		main.findViewById(R.id.around_btn_search).performClick();
		opened("超市");
		main.findViewById(R.id.around_btn_bank).performClick();
		opened("银行");
		// The clicks go bank, supermarket, bank, and the result is [bank, supermarket]. The
		// repeated keyword moves to the front rather than adding a row.
		assertEquals(Arrays.asList("银行", "超市"), history());

		// a history entry opens its keyword again; clearing empties the history and its list
		AppDriver.run(500);
		ListView list = (ListView) main.findViewById(R.id.around_list_history);
		// The clear entry is always the last row, so the two keywords sit at positions 0 and 1.
		// Clicking position 1 reopens the second keyword.
		assertEquals(Arrays.asList("银行", "超市", "清除历史记录"), AppDriver.texts(list));
		list.performItemClick(list.getChildAt(1), 1, 1);
		opened("超市");
		main.findViewById(R.id.around_btn_clean).performClick();
		AppDriver.run(500);
		assertEquals(0, history().size());
		// After clearing, only the clear entry remains, so the list follows the emptied provider.
		assertEquals(Arrays.asList("清除历史记录"), AppDriver.texts(list));
	}

	@Test
	public void nearbyScreenOpenedAgainKeepsOneHistoryLoader() throws Exception {
		XianYouMainActivity main = MainScreen.open();
		MainScreen.pick(main, "周边");
		MainScreen.pick(main, "网络问政");
		MainScreen.pick(main, "周边");
		// After the switch back, NewsRedActivityTest.loaders must still give 1 for the history
		// URI.
		assertEquals(1, NewsRedActivityTest.loaders(main, HistoryContentProvider.HISTORY_URI));
	}
}
