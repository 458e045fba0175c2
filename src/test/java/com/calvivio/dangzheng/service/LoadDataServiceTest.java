/*
 * Robolectric tests of weather loading. Both tests create WeatherContentProvider by hand, after
 * adding the manifest meta-data it reads. The first test serves fixed XML from a local HTTP server
 * and points HttpHelper's weather address at it by reflection. It checks the parsed JSON, then has
 * LoadDataService store a city's weather and update that row. The second test checks that the
 * weather cache takes a bulk insert.
 */
package com.calvivio.dangzheng.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.calvivio.dangzheng.dao.BaseDbDataBase;
import com.calvivio.dangzheng.dao.WeatherContentProvider;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.lndangzheng.AppDriver;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class LoadDataServiceTest {
	private static final String AUTHORITY = "com.calvivio.dangzheng.fjxianyou.weather";
	/**
	 * One forecast entry, so the parsed weathers array has a single element.
	 */
	private static final String REPLY = "<?xml version=\"1.0\" encoding=\"utf-8\"?><resp><city>仙游</city>"
			+ "<updatetime>15:31</updatetime><environment><aqi>45</aqi><time>15:00:00</time></environment>"
			+ "<forecast><weather><date>28日星期五</date><day><type>多云</type></day></weather></forecast></resp>";

	/** HttpHelper keeps the address it first reads: the news server's, as for the other tests. */
	@BeforeClass
	public static void server() throws Exception {
		AppDriver.serverUrl();
	}

	/** The manifest declares no weather provider: it gets the meta-data it reads and is created. */
	private static ContentResolver weatherProvider() {
		Context app = RuntimeEnvironment.getApplication();
		// The package info's meta-data is changed in place before the provider is created, so the
		// provider finds these keys.
		Bundle meta = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		meta.putString("weath_provider_uri_head", "content://" + AUTHORITY);
		meta.putString("weath_provider_uri_head_provider_author", AUTHORITY);
		Robolectric.buildContentProvider(WeatherContentProvider.class).create(AUTHORITY);
		return app.getContentResolver();
	}

	@Test
	public void storesAndUpdatesTheWeatherOfACodeMissingFromTheAreaTable() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ContentResolver resolver = weatherProvider();
		// An empty geo table exists, so code 101230402 is not found in it, the case the test name
		// covers.
		new BaseDbDataBase(app).getWritableDatabase()
				.execSQL("CREATE TABLE IF NOT EXISTS geo (area_id TEXT, name_cn TEXT, name_en TEXT)");
		// Port 0 lets the system pick a free port, read back below with getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] answer = REPLY.getBytes("UTF-8");
			// The length is the UTF-8 byte count, not the character count, since each Chinese
			// character takes several bytes.
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
		Field weatherurl = HttpHelper.class.getDeclaredField("weatherurl");
		weatherurl.setAccessible(true);
		// The old address is kept so the finally block can restore it for other tests.
		Object address = weatherurl.get(null);
		weatherurl.set(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/WeatherApi?&citykey=");
		try {
			JSONObject weather = HttpHelper.getWeatherData("101230402");
			// time comes from updatetime 15:31, not from environment time 15:00:00.
			assertEquals("15:31", weather.getString("time"));
			assertEquals("多云", weather.getJSONArray("weathers").getJSONObject(0).getString("daytype"));

			assertTrue(LoadDataService.addWeather(app, "101230402", "仙游"));
			Cursor c = resolver.query(WeatherContentProvider.WEATHER_CONTENT_URI, null, "IdKey = ?",
					new String[] { "101230402" }, null);
			assertEquals(1, c.getCount());
			c.moveToFirst();
			// UpdateWeather is given the _id of the row addWeather stored.
			assertTrue(LoadDataService.UpdateWeather(app, "101230402", c.getInt(c.getColumnIndex("_id"))));
			c.close();
		} finally {
			weatherurl.set(null, address);
			// stop(0) closes the server without waiting for open exchanges.
			server.stop(0);
		}
	}

	@Test
	public void theWeatherCacheTakesABulkInsert() throws Exception {
		ContentResolver resolver = weatherProvider();
		ContentValues v = new ContentValues();
		v.put("IdKey", "101230402");
		v.put("content", "[]");
		v.put("date", 1L);
		// The same values are inserted twice; a count of 2 here and below shows both rows are kept
		// rather than merged by IdKey.
		assertEquals(2, resolver.bulkInsert(WeatherContentProvider.WEATHER_CONTENT_URI, new ContentValues[] { v, v }));
		Cursor c = resolver.query(WeatherContentProvider.WEATHER_CONTENT_URI, null, null, null, null);
		assertEquals(2, c.getCount());
		c.close();
	}
}
