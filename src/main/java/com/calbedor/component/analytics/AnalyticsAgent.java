/*
 * Static entry point that forwards every lifecycle and report call to one shared AnalyticsImpl,
 * while the two setters write static fields of AnalyticsContant.
 */
package com.calbedor.component.analytics;

import android.content.Context;

import org.json.JSONObject;

public class AnalyticsAgent {
	/**
	 * Created once when the class loads; getInstance hands package code the same object the static
	 * calls use.
	 */
	private final static AnalyticsImpl mAnalyticsImpl = new AnalyticsImpl();

	static AnalyticsImpl getInstance() {
		return mAnalyticsImpl;
	}

	/**
	 * 设置是否允许自动定位
	 */
	public static void setAutoLocation(boolean auto_location) {
		// Stored as a process-wide static, so it applies to every Context, not only the caller's.
		AnalyticsContant.isAutoLocation = auto_location;
	}

	/**
	 * 设置统计模块，session连续时间范围
	 */
	public static void setSessionContinueMillis(long millis) {
		AnalyticsContant.SessionTicks = millis;
	}

	public static void onInit(Context ctx) {
		mAnalyticsImpl.onInit(ctx);
	}

	public static void onPause(Context ctx) {
		mAnalyticsImpl.onPause(ctx);
	}

	public static void onResume(Context ctx) {
		mAnalyticsImpl.onResume(ctx);
	}

	public static void onError(Context ctx, String log) {
		mAnalyticsImpl.onError(ctx, log);
	}

	public static void onReport(Context ctx, String name) {
		mAnalyticsImpl.onReport(ctx, name);
	}

	public static void onReport(Context ctx, JSONObject jsonObject) {
		mAnalyticsImpl.onReport(ctx, jsonObject);
	}
}
