/*
 * Records app sessions, events and errors as JSON objects in an array kept in a SharedPreferences
 * cache. It posts the whole array, with a device header, when the app starts and each time it
 * pauses. Each entry point reads the clock on the caller's thread, then queues its work on one
 * daemon thread, so state reads, cache edits and uploads run one at a time in call order. Session
 * state (id, start, last pause) is read through getStateSettings. A resume after a gap longer than
 * SessionTicks stores the old session as a record and opens a new one.
 */
package com.calbedor.component.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.CommonHelper;
import com.calbedor.tools.android.MyLog;
import com.calbedor.tools.android.SharePreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计引擎：记录session（开始/结束）和上报的事件、错误，先存入缓存，
 * 再由后台线程提交到AnalyticsContant.POSTLOG_URL；提交失败的记录留在缓存中下次再提交。
 */
class AnalyticsImpl {
	static final String TAG = "AnalyticsImpl";

	/**
	 * The first three keys belong to the session state preferences; KEY_RECORDS holds the JSON
	 * array text in the cache preferences.
	 */
	static final String KEY_SESSION_ID = "session_id";
	static final String KEY_SESSION_START = "session_start";
	static final String KEY_SESSION_END = "session_end";
	static final String KEY_RECORDS = "records";

	/** 记录的读写和提交都在这一个后台线程中依次执行 */
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, TAG);
			// Marked daemon, so this worker does not keep the VM alive on its own.
			thread.setDaemon(true);
			return thread;
		}
	});

	AnalyticsImpl() {
	}

	/**
	 * 应用启动：开始（或延续）session，并提交上次未提交成功的记录
	 */
	void onInit(Context ctx) {
		// Queued before flush, so a session closed by this resume is already in the cache when the
		// upload runs.
		onResume(ctx);
		final Context c = ctx.getApplicationContext();
		mExecutor.execute(new Runnable() {
			public void run() {
				flush(c);
			}
		});
	}

	/**
	 * 界面恢复：距上次暂停超过SessionTicks时结束旧session（存入记录）并开始新session
	 */
	void onResume(Context ctx) {
		final Context c = ctx.getApplicationContext();
		// The time is read here on the caller's thread, not when the task runs, so a backed-up
		// queue does not shift session boundaries.
		final long now = System.currentTimeMillis();
		mExecutor.execute(new Runnable() {
			public void run() {
				SharedPreferences state = AnalyticksSharePreference.getStateSettings(c);
				String sessionId = state.getString(KEY_SESSION_ID, null);
				long end = state.getLong(KEY_SESSION_END, 0);
				// Example with SessionTicks 30000: last pause at 10000 and resume at 35000 gives
				// 25000, so the session goes on; a resume at 50000 gives 40000 and the old session
				// is closed. On first run sessionId is null, so no record is written and a session
				// is simply opened.
				if (sessionId != null && now - end <= AnalyticsContant.SessionTicks)
					return;
				if (sessionId != null) {
					// Falls back to end when no start was stored, which gives a duration of 0.
					long start = state.getLong(KEY_SESSION_START, end);
					JSONObject record = new JSONObject();
					try {
						record.put("start", start);
						record.put("end", end);
						record.put("duration", end - start);
					} catch (JSONException e) {
					}
					addRecord(c, "session", sessionId, end, record);
				}
				// The new session starts and ends at now, and onPause moves its end forward.
				// Stripping the dashes leaves 32 hex characters.
				state.edit()
						.putString(KEY_SESSION_ID, UUID.randomUUID().toString().replace("-", ""))
						.putLong(KEY_SESSION_START, now)
						.putLong(KEY_SESSION_END, now)
						.commit();
			}
		});
	}

	/**
	 * 界面暂停：记下session的结束时间，并提交缓存的记录
	 */
	void onPause(Context ctx) {
		final Context c = ctx.getApplicationContext();
		final long now = System.currentTimeMillis();
		mExecutor.execute(new Runnable() {
			public void run() {
				// Only the end time moves on pause; the id stays, so a resume within SessionTicks
				// continues the same session.
				AnalyticksSharePreference.getStateSettings(c).edit()
						.putLong(KEY_SESSION_END, now).commit();
				// Pausing is the regular upload point; records whose post fails wait for the next
				// pause or start.
				flush(c);
			}
		});
	}

	void onError(Context ctx, String log) {
		report(ctx, "error", "log", log);
	}

	void onReport(Context ctx, String name) {
		report(ctx, "event", "name", name);
	}

	void onReport(Context ctx, JSONObject jsonObject) {
		report(ctx, "event", "data", jsonObject);
	}

	/** Keeps a record {key: value} of the given type for the current session. */
	private void report(Context ctx, final String type, String key, Object value) {
		final JSONObject record = new JSONObject();
		try {
			// Built on the caller's thread; addRecord later adds type, session_id and time to this
			// same object.
			record.put(key, value);
		} catch (JSONException e) {
		}
		final Context c = ctx.getApplicationContext();
		final long now = System.currentTimeMillis();
		mExecutor.execute(new Runnable() {
			public void run() {
				// An event logged before any session exists is stored with an empty session id.
				String sessionId = AnalyticksSharePreference.getStateSettings(c)
						.getString(KEY_SESSION_ID, "");
				addRecord(c, type, sessionId, now, record);
			}
		});
	}

	/**
	 * 在后台线程中调用：记录追加到缓存
	 */
	private void addRecord(Context c, String type, String sessionId, long time, JSONObject record) {
		try {
			record.put("type", type);
			record.put("session_id", sessionId);
			record.put("time", time);
			SharedPreferences cache = getCache(c);
			// The whole array is parsed, extended and rewritten for each record, so the cost grows
			// with the number of records not yet uploaded.
			JSONArray records = new JSONArray(cache.getString(KEY_RECORDS, "[]"));
			records.put(record);
			cache.edit().putString(KEY_RECORDS, records.toString()).commit();
		} catch (JSONException e) {
			// If the cached text cannot be parsed as an array, this record is not stored and only
			// a log line remains.
			MyLog.e(TAG, e.toString());
		}
	}

	/**
	 * 在后台线程中调用：提交缓存中的全部记录，成功后清空缓存，失败则保留
	 */
	private void flush(Context c) {
		String url = AnalyticsContant.POSTLOG_URL;
		// With no address or no connection nothing is sent, and the records stay cached for the
		// next flush.
		if (TextUtils.isEmpty(url) || !HttpUtility.isNetwork(c))
			return;
		SharedPreferences cache = getCache(c);
		String records = cache.getString(KEY_RECORDS, null);
		// null means nothing has been recorded since the last successful post.
		if (records == null)
			return;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Two form fields: header is the device JSON object and body is the cached array text as
		// stored.
		params.add(new BasicNameValuePair("header", getHeader(c).toString()));
		params.add(new BasicNameValuePair("body", records));
		try {
			HttpUtility.httpPostString(url, null, params, "utf-8");
			// Reached only when httpPostString returns, which needs a 2xx reply. Every cache edit
			// runs on this one thread, so no record can be appended between reading the array and
			// removing it.
			cache.edit().remove(KEY_RECORDS).commit();
		} catch (Exception e) {
			MyLog.e(TAG, "post failed, kept for later: " + e);
		}
	}

	private JSONObject getHeader(Context c) {
		JSONObject header = new JSONObject();
		try {
			// The hashed device id from CommonHelper.getMid.
			header.put("mid", CommonHelper.getMid(c));
			PackageInfo info = CommonHelper.getPackageInfo(c);
			if (info != null) {
				header.put("package", info.packageName);
				header.put("version", info.versionName);
			}
			header.put("os", "Android " + Build.VERSION.RELEASE);
			header.put("model", Build.MODEL);
		} catch (JSONException e) {
		}
		return header;
	}

	private SharedPreferences getCache(Context c) {
		// The records cache lives in the store named by getCachedSettingsName; session state is
		// read through getStateSettings.
		return SharePreferenceHelper.getSharedPreferences(c,
				AnalyticksSharePreference.getCachedSettingsName(c));
	}
}
