/*
 * Opens the analytics module's SharedPreferences stores for the current app by name, each name a
 * fixed prefix followed by the app's package name, so apps sharing this code keep separate data.
 * Four methods open the user, online-setting, header and state stores through
 * SharePreferenceHelper; two others return only the header and cached store names.
 */
package com.calbedor.component.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.tools.android.SharePreferenceHelper;

public class AnalyticksSharePreference {
	static SharedPreferences getUserSettings(Context context) {
		return SharePreferenceHelper.getSharedPreferences(
				context,
				"tymxanalyticks_agent_user_"
						+ context.getPackageName());
	}

	static SharedPreferences getOnlineSettings(Context context) {
		return SharePreferenceHelper.getSharedPreferences(context,
				"tymxanalyticks_agent_online_setting_"
						+ context.getPackageName());
	}

	static SharedPreferences getHeaderSettings(Context context) {
		return SharePreferenceHelper.getSharedPreferences(
				context,
				"tymxanalyticks_agent_header_"
						+ context.getPackageName());
	}

	static SharedPreferences getStateSettings(Context context) {
		return SharePreferenceHelper.getSharedPreferences(
				context,
				"tymxanalyticks_agent_state_"
						+ context.getPackageName());
	}

	/**
	 * This string must stay identical to the name built in getHeaderSettings, or code using this
	 * name reaches a different store.
	 */
	static String getHeaderSettingsName(Context context) {
		return "tymxanalyticks_agent_header_"
				+ context.getPackageName();
	}

	static String getCachedSettingsName(Context context) {
		return "tymxanalyticks_agent_cached_"
				+ context.getPackageName();
	}
}
