/*
 * Stores and refreshes weather rows for a city area code through two static helpers. addWeather
 * inserts a new row and UpdateWeather rewrites an existing row by its id. Each helper downloads
 * JSON with HttpHelper.getWeatherData and reads the city's Chinese name from BaseDbDataBase by
 * area_id. It then writes the "weathers" string, that name and the current time through the
 * WeatherContentProvider URI. Both helpers return false for a null or empty code or a null network
 * result. They block on the network call, so they belong off the main thread.
 */
package com.calvivio.dangzheng.service;

import android.app.IntentService;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calvivio.dangzheng.dao.BaseDbDataBase;
import com.calvivio.dangzheng.dao.WeatherContentProvider;
import com.calvivio.dangzheng.http.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadDataService extends IntentService {

	/**
	 * Messages with what 0 or 1 are accepted and ignored. The Handler binds to the looper of the
	 * thread that constructs the service.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
			case 1:
				break;
			}
		}
	};

	/**
	 * The name goes to IntentService, which uses it to name its worker thread.
	 */
	public LoadDataService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}

	/**
	 * Inserts a new row keyed by the area code. If the JSON lacks "weathers", the stack trace is
	 * printed and the row is still inserted without content, and the method still returns true.
	 */
	public static boolean addWeather(Context ct, String code, String cityname) {
		boolean isSuccess = false;
		if (code != null && code.length() != 0) {
			JSONObject weatherJsonObject = HttpHelper.getWeatherData(code);
			if (weatherJsonObject != null) {

				String name_cn = "";
				String name_en = "";

				BaseDbDataBase mDbDataBase = new BaseDbDataBase(ct);
				// Looks up the area row whose area_id equals the code, to take its Chinese city
				// name.
				Cursor cursor = mDbDataBase.query(null,
						"area_id = ?",
						new String[] { code }, "", "", "");
				if (cursor != null && cursor.moveToFirst()
						&& cursor.moveToPosition(0)) {
					// String.valueOf turns a NULL column into the text "null". With no matching
					// area row, the name stays empty.
					name_cn = String
							.valueOf(cursor
									.getString(cursor
											.getColumnIndex("name_cn")));
				}
				ContentValues values = new ContentValues();
				values.put("IdKey", code);
				values.put("cityName", name_cn);// 城市名称

				try {
					values.put("content",
							weatherJsonObject.getString("weathers"));// 天气内容json字符串

				} catch (JSONException e) {

					e.printStackTrace();
				}
				// Epoch milliseconds at the moment of the insert.
				values.put("date",
						System.currentTimeMillis());// 时间
				ct.getContentResolver().insert(
						WeatherContentProvider.WEATHER_CONTENT_URI, values);

				mDbDataBase.close();
				cursor.close();
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/**
	 * Rewrites only content, cityName and date of the row with this id; IdKey is left as it was.
	 * Unlike addWeather, a missing "weathers" key throws before the update, so nothing is written
	 * and the result is false.
	 */
	public static boolean UpdateWeather(Context ct, String code, int rowId) {
		boolean isSuccess = false;
		if (code != null && code.length() != 0) {
			JSONObject weatherJsonObject = HttpHelper.getWeatherData(code);
			if (weatherJsonObject != null) {
				ContentValues values = new ContentValues();
				try {
					String name_cn = "";
					String name_en = "";
					// 从数据库读取城市名称
					BaseDbDataBase mDbDataBase = new BaseDbDataBase(ct);

					Cursor cursor = mDbDataBase
							.query(null, "area_id = ?",
									new String[] { code }, "", "", "");
					if (cursor != null && cursor.moveToFirst()
							&& cursor.moveToPosition(0)) {
						// Same name lookup as in addWeather. A NULL column becomes the text
						// "null".
						name_cn = String
								.valueOf(cursor
										.getString(cursor
												.getColumnIndex("name_cn")));

						name_en = String
								.valueOf(cursor
										.getString(cursor
												.getColumnIndex("name_en")));
					}

					values.put("content",
							weatherJsonObject.getString("weathers"));// 天气内容json字符串

					values.put("cityName", name_cn);
					values.put("date",
							System.currentTimeMillis());// 时间

					// ContentUris appends the id as a path segment; for example, rowId 5 addresses
					// WEATHER_CONTENT_URI/5.
					Uri weatherChangeUri = ContentUris.withAppendedId(
							WeatherContentProvider.WEATHER_CONTENT_URI, rowId);

					ct.getContentResolver().update(
							weatherChangeUri, values, null, null);

					mDbDataBase.close();
					isSuccess = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		return isSuccess;
	}

	/**
	 * Shows a short toast with the service itself as the context.
	 */
	private void showMsg(String msg) {
		Toast mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		mToast.show();
	}
}
