/*
 * Tests the online petition form. Its phone link dials, photos are added from a fake media store
 * and a simulated camera, and thumbnails can be previewed or removed. The contact and the text are
 * checked before sending, and a successful send clears the form. The in-test Gallery provider
 * answers the media store's query and call, and PNG files are written to disk so their bytes can
 * be compared with what the server saved. The server log is read as JSON lines to find the posted
 * fields and files.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.AppDriver;
import com.calvivio.lndangzheng.xianyou.app.MainScreen;
import com.calvivio.lndangzheng.xianyou.app.XianYouMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class PoliticsFragment0124Test {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.serverUrl();
	}

	/**
	 * The media store: a gallery pick's image row (its file path in the _data column, which is not
	 * column 1) and the scan Android asks for when the camera is given a file to write.
	 */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by pick before each gallery click; query returns this file in its one row.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_display_name", "_data" });
			// Every query, whatever its URI or selection, answers with this single row. Its id 1
			// matches the URI that the pick result returns.
			c.addRow(new Object[] { 1, new File(path).getName(), path });
			return c;
		}

		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Answers with a file URI for the argument path under EXTRA_STREAM, whatever the
			// method.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * Writes a 64x48 image filled with one colour as a PNG at quality 100, creating the parent
	 * folders first. Each photo therefore has distinct, known bytes.
	 */
	private static File png(File file, int color) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The user picks the image at path in the gallery the form opened. */
	private static void pick(Activity main, String path) {
		Gallery.path = path;
		main.findViewById(R.id.iv_pick_photo).performClick();
		// The form opens the gallery for a result. The test answers that request directly with the
		// media row's URI.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
	}

	private static void tapThumb(AdapterView<?> thumbs, int position, int item) {
		// The id argument equals the position. The click opens a dialog, and the given item of the
		// latest dialog is chosen.
		thumbs.performItemClick(thumbs.getChildAt(position), position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void petitionWithPhotosIsPostedAsAFormWithFilesAndTheFormClears() throws Exception {
		XianYouMainActivity main = MainScreen.open();
		MainScreen.pick(main, "网络问政");
		// The provider is registered after the column opens and before any photo action, so the
		// form's media-store calls reach Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

		main.findViewById(R.id.politics_tv_phone2).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0594-0000002", dial.getDataString());

		// two photos from the gallery and one from the camera; the third is deleted again
		main.findViewById(R.id.btn_add_file).performClick();
		File a = png(new File(main.getCacheDir(), "a.png"), 0xff3366cc);
		pick(main, a.getPath());
		main.findViewById(R.id.iv_take_photo).performClick();
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		// The camera intent carries an output URI. The test writes the photo there itself, then
		// reports RESULT_OK with no data.
		File b = png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xff33aa55);
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		pick(main, png(new File(main.getCacheDir(), "c.png"), 0xffcc8833).getPath());
		AppDriver.run(300);
		AdapterView<?> thumbs = (AdapterView<?>) main.findViewById(R.id.lv_file);
		// The thumbnails follow the pick order: a from the gallery, b from the camera, c from the
		// gallery.
		assertEquals(3, thumbs.getChildCount());
		assertNotNull(((ImageView) thumbs.getChildAt(1).findViewById(R.id.iv_logo)).getDrawable());

		// Item 0 of the dialog on position 1 opens the preview of the camera photo b.
		tapThumb(thumbs, 1, 0);
		Activity preview = AppDriver.follow(100);
		assertEquals(b.getPath(), preview.getIntent().getStringExtra("logo"));
		// The preview image may arrive later, so up to 30 rounds are given before the drawable
		// must be set.
		for (int t = 0; t < 30 && ((ImageView) preview.findViewById(R.id.iv_preview_image)).getDrawable() == null; t++) {
			AppDriver.run(100);
		}
		assertNotNull(((ImageView) preview.findViewById(R.id.iv_preview_image)).getDrawable());
		// Item 1 of the dialog on position 2 removes photo c, leaving a and b.
		tapThumb(thumbs, 2, 1);
		AppDriver.run(300);
		assertEquals(2, thumbs.getChildCount());

		// the text and the contact are required
		main.findViewById(R.id.politics_btn_send).performClick();
		// The contact is checked first: with both fields empty, its message is the one shown.
		assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
		EditText contact = (EditText) main.findViewById(R.id.politics_edit_contact);
		EditText content = (EditText) main.findViewById(R.id.politics_edit_content);
		contact.setText("13900000000");
		main.findViewById(R.id.politics_btn_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// No AddMessage request is sent while a required field is missing.
		assertTrue(!AppDriver.received().contains("AddMessage"));

		content.setText("城东路灯不亮");
		main.findViewById(R.id.politics_btn_send).performClick();
		// Waits up to 50 rounds for the success toast after sending.
		for (int t = 0; t < 50 && !"发送成功".equals(ShadowToast.getTextOfLatestToast()); t++) {
			AppDriver.run(100);
		}
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", contact.getText().toString());
		assertEquals("", content.getText().toString());
		// The adapter count drops to 0, so the photo list itself was emptied, not only its views.
		assertEquals(0, thumbs.getAdapter().getCount());

		// what the server kept: the fields, and the two photos as files with their bytes
		JSONObject kept = null;
		// Each received line is one JSON request. The last AddMessage line containing this text is
		// kept.
		for (String line : AppDriver.received().split("\n")) {
			if (line.contains("\"AddMessage\"") && line.contains("城东路灯不亮")) {
				kept = new JSONObject(line);
			}
		}
		JSONObject fields = kept.getJSONObject("fields");
		assertEquals("13900000000", fields.getString("Phone"));
		// AreaID and Imei are not typed into the form; for Imei only a non-empty value is
		// required.
		assertEquals("350322", fields.getString("AreaID"));
		assertTrue(fields.getString("Imei").length() > 0);
		JSONArray files = kept.getJSONArray("files");
		assertEquals(2, files.length());
		// Saved file names are relative to the folder given by the xianyou.server.dir system
		// property.
		File dir = new File(System.getProperty("xianyou.server.dir"));
		for (int i = 0; i < 2; i++) {
			JSONObject f = files.getJSONObject(i);
			// Files are named 0 and 1 in the order they were added. Their stored bytes must equal
			// those of a and b exactly.
			assertEquals(String.valueOf(i), f.getString("name"));
			assertArrayEquals(Files.readAllBytes((i == 0 ? a : b).toPath()),
					Files.readAllBytes(new File(dir, f.getString("saved")).toPath()));
		}
	}
}
