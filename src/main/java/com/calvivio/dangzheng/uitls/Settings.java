/*
 * Lazily created singleton holding app configuration. It is read once from the assets file
 * appsettings.json when the first getInstance call runs the constructor. Callers then read the
 * public fields directly, such as APP_ID used when building action JSON.
 */
package com.calvivio.dangzheng.uitls;

import com.calbedor.tools.FileUtility;
import com.calbedor.tools.StringUtility;
import com.calvivio.dangzheng.UIApplication;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings {
	public static String PREF_SETTINGS = "appsettings";

	private static volatile Settings settings = null;

	private Settings() {
		loadSettings();
	}

	/**
	 * This is double-checked locking on a volatile field. The constructor loads everything before
	 * the instance is published.
	 */
	public static Settings getInstance() {
		if (settings == null) {
			synchronized (Settings.class) {
				if (settings == null) {
					settings = new Settings();
				}
			}
		}
		return settings;
	}
	/**
	 * These stay null if loading fails before they are assigned. After a successful parse,
	 * optString gives "" rather than null for a missing key.
	 */
	public String AREA_CODE = null;
	public String AREA_NAME = null;
	public String AREA_STYLE = null;
	public String APP_ID = null;
	public String APP_NAME = null;
	public String PROFESIONAL_NAME = null;
	public String PROFESIONAL_LOGO = null;

	/**
	 * Public, so calling it again re-reads the asset and overwrites the fields. Encoding and JSON
	 * errors are printed and swallowed, leaving any fields not yet assigned at their prior values.
	 */
	public void loadSettings() {

		try {
			InputStream stream = FileUtility.getAssetsFileStream(
					UIApplication.getAppInstance().getApplicationContext(),
					"appsettings.json");
			String jsonString = StringUtility.getString(stream, "utf-8");
			JSONObject json = new JSONObject(jsonString);
			APP_ID = json.optString("app_id");
			APP_NAME = json.optString("app_name");
			AREA_CODE = json.optString("area_code");
			AREA_NAME = json.optString("area_name");
			AREA_STYLE = json.optString("area_css");

			// MajorInfo is optional. When it is absent, PROFESIONAL_NAME and PROFESIONAL_LOGO stay
			// null, unlike the top-level fields, which become "".
			JSONObject MajorInfo = json.optJSONObject("MajorInfo");
			if (MajorInfo != null) {
				PROFESIONAL_NAME = MajorInfo.optString("MajorName");
				PROFESIONAL_LOGO = MajorInfo.optString("Url");
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
