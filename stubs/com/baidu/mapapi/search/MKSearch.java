/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only what the
 * app uses. No map server is called: places are searched in the app's asset places.json.
 */
package com.baidu.mapapi.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Place search around the county centre. The asset places.json holds
 * {"center":{"lat","lng"},"places":[{"name","kind","address","lat","lng"}]}; a place matches
 * when its name or its kind contains the keyword.
 */
public class MKSearch {

	public static final String PLACES_FILE = "places.json";

	/** The place data could not be read. */
	public static final int ERROR_DATA = 1;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MKSearch(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Searches off the main thread and answers the listener on the main thread.
	 */
	public void poiSearch(final String key, final MKSearchListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<MKPoiInfo> result = new ArrayList<MKPoiInfo>();
				int error = 0;
				try {
					result.addAll(search(key));
				} catch (Exception e) {
					e.printStackTrace();
					error = ERROR_DATA;
				}
				final int err = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onGetPoiResult(key, result, err);
					}
				});
			}
		}).start();
	}

	private List<MKPoiInfo> search(String key) throws Exception {
		JSONObject data = new JSONObject(readAsset());
		JSONObject center = data.getJSONObject("center");
		double lat0 = center.getDouble("lat");
		double lng0 = center.getDouble("lng");
		JSONArray places = data.getJSONArray("places");
		List<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		String keyword = key == null ? "" : key.trim();
		if (keyword.length() == 0) {
			return found;
		}
		for (int i = 0; i < places.length(); i++) {
			JSONObject place = places.getJSONObject(i);
			String name = place.optString("name");
			String kind = place.optString("kind");
			if (!name.contains(keyword) && !kind.contains(keyword)) {
				continue;
			}
			MKPoiInfo info = new MKPoiInfo();
			info.name = name;
			info.kind = kind;
			info.address = place.optString("address");
			info.latitude = place.getDouble("lat");
			info.longitude = place.getDouble("lng");
			info.distance = distance(lat0, lng0, info.latitude, info.longitude);
			found.add(info);
		}
		Collections.sort(found, new Comparator<MKPoiInfo>() {
			@Override
			public int compare(MKPoiInfo a, MKPoiInfo b) {
				return a.distance - b.distance;
			}
		});
		return found;
	}

	private String readAsset() throws Exception {
		InputStream in = context.getAssets().open(PLACES_FILE);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** Great-circle distance in metres. */
	private static int distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) Math.round(2 * r * Math.asin(Math.sqrt(a)));
	}
}
