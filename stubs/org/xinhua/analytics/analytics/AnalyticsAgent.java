/*
 * Stand-in for the Xinhua analytics SDK (org.xinhua.analytics.analytics), which no registry here
 * serves: only the members the app calls. Nothing is sent anywhere: what it is given is kept in
 * memory, in the static lists below.
 */
package org.xinhua.analytics.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsAgent {

	private static final String TAG = "AnalyticsAgent";

	/** Events given to setEvent, in order. */
	public static final List<BeHaviorInfo> events = new ArrayList<BeHaviorInfo>();
	/** Page names given to onPageStart, in order. */
	public static final List<String> pageStarts = new ArrayList<String>();
	/** Page names given to onPageEnd, in order. */
	public static final List<String> pageEnds = new ArrayList<String>();
	/** Class names of the contexts given to onResume, in order. */
	public static final List<String> resumes = new ArrayList<String>();
	/** Class names of the contexts given to onPause, in order. */
	public static final List<String> pauses = new ArrayList<String>();

	private static boolean debugMode = false;
	private static boolean started = false;
	private static boolean pageMode = false;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void startWithAppKey(Context context) {
		started = true;
		log("start " + context.getPackageName());
	}

	public static void setPageMode(boolean mode) {
		pageMode = mode;
	}

	public static boolean isStarted() {
		return started;
	}

	public static boolean isPageMode() {
		return pageMode;
	}

	public static synchronized void onPageStart(Context context, String pageName) {
		pageStarts.add(pageName);
		log("page start " + pageName);
	}

	public static synchronized void onPageEnd(Context context, String pageName) {
		pageEnds.add(pageName);
		log("page end " + pageName);
	}

	public static synchronized void onResume(Context context) {
		resumes.add(context.getClass().getName());
		log("resume " + context.getClass().getName());
	}

	public static synchronized void onPause(Context context) {
		pauses.add(context.getClass().getName());
		log("pause " + context.getClass().getName());
	}

	public static synchronized void setEvent(Context context, BeHaviorInfo info) {
		events.add(info);
		log("event " + info.getOperateType() + " " + info.getOperateObjID() + " "
				+ info.getServiceParm());
	}

	private static void log(String msg) {
		if (debugMode) {
			Log.d(TAG, msg);
		}
	}
}
