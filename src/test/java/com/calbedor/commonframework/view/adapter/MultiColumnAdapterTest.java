/*
 * Tests two multi-column adapters against the item02171 layout, with three items to a row. The
 * first test drives a list-backed adapter through a fresh row, a recycled partial row, an image
 * still loading when its row is reused, and a list that shrinks. The second checks that a
 * cursor-backed adapter counts rows from its cursor, and that changeCursor closes the old cursor
 * but keeps the new one open.
 */
package com.calbedor.commonframework.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The three-column rows of the service grid's layout (item02171), from a list and from a cursor. */
@RunWith(RobolectricTestRunner.class)
public class MultiColumnAdapterTest {
	/**
	 * FROM repeats the name/img pair once per column; TO matches it index for index, with titles
	 * at even indices and images at odd ones.
	 */
	private static final String[] FROM = { "name", "img", "name", "img", "name", "img" };
	private static final int[] TO = { R.id.item0217_title, R.id.item0217_img, R.id.item0217_title1,
			R.id.item0217_img1, R.id.item0217_title2, R.id.item0217_img2 };

	private static Map<String, Object> item(String name, String img) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("name", name);
		m.put("img", img);
		return m;
	}

	private static List<String> titles(View row) {
		List<String> t = new ArrayList<String>();
		// Reads the even TO entries, the three title views, in column order.
		for (int i = 0; i < TO.length; i += 2) {
			t.add(((TextView) row.findViewById(TO[i])).getText().toString());
		}
		return t;
	}

	@Test
	public void aRecycledRowShowsOnlyItsOwnItems() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		FrameLayout parent = new FrameLayout(app);
		File png = File.createTempFile("item", ".png");
		// Copies a PNG fixture to a temporary file, so item a has a real file URI whose image load
		// is still pending when its row is reused.
		Files.copy(Paths.get("stubs/server/static/img1.png"), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>(Arrays.asList(
				item("a", "file://" + png.getPath()), item("b", ""), item("c", ""), item("d", "")));
		ECFSimpleMultiColumnAdapter adapter = new ECFSimpleMultiColumnAdapter(app, data, R.layout.item02171, FROM,
				TO, null, 3, 2);
		View row = adapter.getView(0, null, parent);
		assertEquals(Arrays.asList("a", "b", "c"), titles(row));
		// the last row, partly filled, in the recycled view: no phantom items
		assertEquals(Arrays.asList("d", "", ""), titles(adapter.getView(1, row, parent)));
		ImageView img = (ImageView) row.findViewById(R.id.item0217_img);
		AppDriver.run(1000);
		// the first item's image, still loading when d (no image) took its place, stays out
		assertNull(img.getDrawable());

		// the list shrinks to two items: its one row shows both
		data.subList(2, 4).clear();
		// The list was changed in place, so the rows are recomputed before counting: two items at
		// three to a row give one row.
		adapter.computerRows();
		assertEquals(1, adapter.getCount());
		// The missing third item shows as an empty title in the recycled row.
		assertEquals(Arrays.asList("a", "b", ""), titles(adapter.getView(0, row, parent)));
	}

	private static MatrixCursor cursor(String... names) {
		MatrixCursor c = new MatrixCursor(new String[] { "_id", "name", "img" });
		for (int i = 0; i < names.length; i++) {
			// Each row gets a _id starting at 1 and an empty img, so only the names vary.
			c.addRow(new Object[] { i + 1, names[i], "" });
		}
		return c;
	}

	@Test
	public void aCursorGivenAtTheStartOrByChangeCursorIsCountedAndKeptOpen() {
		Context app = RuntimeEnvironment.getApplication();
		MatrixCursor first = cursor("a", "b", "c", "d");
		ECFSimpleCursorMultiColumnAdapter adapter = new ECFSimpleCursorMultiColumnAdapter(app, R.layout.item02171,
				first, FROM, TO, 3, 2, null, false, -1, -1, 2, null,
				new int[] { R.id.item0217_linear, R.id.item0217_linear1, R.id.item0217_linear2 });
		// Four names at three to a row round up to 2 rows.
		assertEquals(2, adapter.getCount());

		MatrixCursor second = cursor("e");
		adapter.changeCursor(second);
		// The new cursor must stay open for the adapter to read, while the replaced one must be
		// closed.
		assertFalse(second.isClosed());
		assertTrue(first.isClosed());
		// One name fills one row.
		assertEquals(1, adapter.getCount());
		// Reads the first title of the only row, which comes from the new cursor.
		assertEquals("e", titles(adapter.getView(0, null, new FrameLayout(app))).get(0));
	}
}
