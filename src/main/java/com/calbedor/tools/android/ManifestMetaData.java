/*
 * Reads meta-data entries declared in the app manifest, either at application level or on a given
 * service or receiver class, by asking PackageManager with GET_META_DATA. The typed getters
 * getInt, getString and getBoolean all go through get and readKey, then convert the raw Bundle
 * value through its string form. A missing package or component is printed and yields null instead
 * of an exception.
 */
package com.calbedor.tools.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class ManifestMetaData {
	/**
	 * Returns the raw Bundle value of any type, or null when the manifest declares no meta-data or
	 * lacks the key.
	 */
	private static Object readKey(Context act, String key) {
		Object value = null;
		PackageManager pm = act.getPackageManager();
		ApplicationInfo appInfo;
		try {
			appInfo = pm.getApplicationInfo(act.getPackageName(),
					PackageManager.GET_META_DATA);
			value = appInfo.metaData == null ? null : appInfo.metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Reads the application-level bundle, the same one readKey uses, but returns null for a value
	 * that is not a String.
	 */
	public static String readActivityMetaData(Context act, String key) {
		String value = null;
		PackageManager pm = act.getPackageManager();
		ApplicationInfo appInfo;
		try {
			appInfo = pm.getApplicationInfo(act.getPackageName(),
					PackageManager.GET_META_DATA);
			value = appInfo.metaData == null ? null : appInfo.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String readServiceMetaData(Context context, String key,
			Class<?> serviceClass) {
		String value = null;
		PackageManager pm;
		ServiceInfo serviceInfo;
		try {
			// Resolves the service's own manifest entry, so keys declared on the application are
			// not seen here.
			ComponentName cn = new ComponentName(context,
					serviceClass);
			pm = context.getPackageManager();
			serviceInfo = pm.getServiceInfo(cn, PackageManager.GET_META_DATA);
			value = serviceInfo.metaData == null ? null : serviceInfo.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return value;
	}

	public static String readReceiverMetaData(Context context,
			String key, Class<?> receiverClass) {
		String value = null;
		PackageManager pm;
		ActivityInfo receiverInfo;
		try {
			ComponentName cn = new ComponentName(context,
					receiverClass);
			pm = context.getPackageManager();
			receiverInfo = pm.getReceiverInfo(cn, PackageManager.GET_META_DATA);
			value = receiverInfo.metaData == null ? null : receiverInfo.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return value;
	}

	public static int getInt(Context act, String key) {
		Object o = get(act, key);
		if (o != null) {
			// Goes through the string form, so manifest integer 5 becomes "5" and then 5; a
			// non-numeric value throws NumberFormatException, and a missing key returns -1, which
			// a stored -1 also returns.
			return Integer.parseInt(String.valueOf(o));
		} else
			return -1;
	}

	public static String getString(Context act, String key) {
		Object o = get(act, key);
		if (o != null) {
			return String.valueOf(o);
		} else
			return "";
	}

	public static Boolean getBoolean(Context act, String key) {
		Object o = get(act, key);
		if (o != null) {
			// Only "true", in any letter case, gives true; "yes" or "1" give false.
			return Boolean.parseBoolean(String.valueOf(o));
		}
		return false;
	}

	public static Object get(Context act, String key) {
		return readKey(act, key);
	}

}
