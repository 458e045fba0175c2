/*
 * Stand-in for the JPush SDK (cn.jpush.android.api), which no registry here serves: only the
 * members the app calls. There is no push server here: a custom message reaches the app as the
 * ordinary broadcast ACTION_MESSAGE_RECEIVED with the text under EXTRA_MESSAGE, which a run or a
 * test sends itself.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

	/** Action of the broadcast that carries a custom message. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

	/** Extra holding the custom message text. */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static final String TAG = "JPushInterface";

	private static boolean debugMode = false;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * Nothing to connect to here; only logged in debug mode.
	 */
	public static void init(Context context) {
		if (debugMode) {
			Log.d(TAG, "init " + context.getPackageName());
		}
	}

	/**
	 * Takes the alias and tags as they are and answers through the callback on the main thread
	 * with result code 0 and the alias and tags it was given.
	 */
	public static void setAliasAndTags(Context context, final String alias,
			final Set<String> tags, final TagAliasCallback callback) {
		if (debugMode) {
			Log.d(TAG, "setAliasAndTags alias = " + alias + "; tags = " + tags);
		}
		// Always code 0 with alias and tags unchecked, unlike the SDK, which reports failures with
		// other codes.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}
}
