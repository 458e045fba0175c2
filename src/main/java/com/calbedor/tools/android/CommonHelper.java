/*
 * Device and app helpers: a lasting device id and its MD5, package info, screen size and URL
 * joining. The device id is read from the deviceinfo preferences first, so once stored it stays
 * the same on later calls even if ANDROID_ID changes.
 */
package com.calbedor.tools.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.calbedor.tools.SecretUtility;

import java.util.UUID;

public class CommonHelper {

	static final String PREF_DEVICE = "deviceinfo";
	static final String PREF_KEY_MID = "mid";

	/**
	 * 应用私有目录（/data/data/包名）下的路径，path以"/"开头
	 */
	public static String getAppPrivatePath(Context context, String path) {
		// No separator is added: path "/files" gives dataDir followed by "/files".
		return context.getApplicationInfo().dataDir + path;
	}

	/**
	 * 设备标识（ANDROID_ID，取不到时生成一个并保存），单个字母数字串
	 */
	public static String getMidNotSecret(Context context) {
		String mid = SharePreferenceHelper.getSharepreferenceString(context, PREF_DEVICE, PREF_KEY_MID, null);
		if (!TextUtils.isEmpty(mid))
			return mid;
		mid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Any value that is not only letters and digits is replaced by a random UUID with its
		// dashes removed.
		if (TextUtils.isEmpty(mid) || !mid.matches("[0-9a-zA-Z]+"))
			mid = UUID.randomUUID().toString().replace("-", "");
		SharePreferenceHelper.setSharepreferenceString(context, PREF_DEVICE, PREF_KEY_MID, mid);
		return mid;
	}

	/**
	 * 设备标识的MD5值
	 */
	public static String getMid(Context context) {
		// 32 lowercase hex characters, as used in the analytics header.
		return SecretUtility.getMD5Str(getMidNotSecret(context));
	}

	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns null when the lookup fails; AnalyticsImpl checks for this.
			return null;
		}
	}

	/**
	 * 屏幕尺寸（像素），Rect(0, 0, 宽, 高)
	 */
	public static Rect getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	}

	/**
	 * 拼接 host + page + query（query自带"?"）
	 */
	public static String getFullUrl(Context context, String host, String page, String query) {
		StringBuilder url = new StringBuilder(host == null ? "" : host);
		if (page != null && page.length() > 0) {
			boolean hostSlash = url.length() > 0 && url.charAt(url.length() - 1) == '/';
			boolean pageSlash = page.startsWith("/");
			if (hostSlash && pageSlash)
				url.append(page.substring(1));
			else if (!hostSlash && !pageSlash && url.length() > 0)
				url.append('/').append(page);
			else
				url.append(page);
		}
		// query is appended as given, with no encoding or separator added.
		if (query != null)
			url.append(query);
		return url.toString();
	}
}
