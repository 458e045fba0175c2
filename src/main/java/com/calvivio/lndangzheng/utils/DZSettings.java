/*
 * Lazily created singleton that reads appsettings.json from the app assets in its constructor and
 * exposes the values as public String fields. getInstance uses double-checked locking on a
 * volatile field, so concurrent first calls still build one instance. loadSettings is public and
 * can be called again to re-read the file into the same fields.
 */
package com.calvivio.lndangzheng.utils;

import com.calbedor.tools.FileUtility;
import com.calbedor.tools.StringUtility;
import com.calvivio.dangzheng.UIApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class DZSettings {
    public static String PREF_SETTINGS = "appsettings";

    private static volatile DZSettings settings = null;

    public String AREA_CODE = null;
    public String AREA_NAME = null;
    public String AREA_STYLE = null;
    public String APP_ID = null;
    public String APP_NAME = null;
    public String PROFESIONAL_NAME = null;
    public String PROFESIONAL_LOGO = null;

    private DZSettings() {
        loadSettings();
    }

    public static DZSettings getInstance() {
        if (settings == null) {
            synchronized (DZSettings.class) {
                if (settings == null) {
                    settings = new DZSettings();
                }
            }
        }
        return settings;
    }


    public void loadSettings() {
        try {
            String jsonStr = StringUtility.getString(FileUtility.getAssetsFileStream(UIApplication.getAppInstance()
                    .getApplicationContext(), "appsettings.json"), "utf-8");
            JSONObject appSettings = new JSONObject(jsonStr);

            // optString returns an empty string for a missing key rather than null, so after a
            // successful parse these five fields are non-null.
            APP_ID = appSettings.optString("app_id");
            APP_NAME = appSettings.optString("app_name");
            AREA_CODE = appSettings.optString("area_code");
            AREA_NAME = appSettings.optString("area_name");
            AREA_STYLE = appSettings.optString("area_css");

            // Profession name and logo stay at their earlier values, null on first load, when
            // MajorInfo is absent or not an object.
            JSONObject MajorInfo = appSettings.optJSONObject("MajorInfo");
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
