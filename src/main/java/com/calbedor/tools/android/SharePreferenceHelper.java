/*
 * Static helpers that read and write typed values in named private SharedPreferences files,
 * opening the file by name on every call. Writers use commit, so each write is persisted before
 * returning. Getters fall back to -1 or a caller default when a key is missing. The list helpers
 * scan every key for a prefix to gather grouped entries, and getSharepreferenceListFirst pops one
 * of them.
 */
package com.calbedor.tools.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * SharePreference操作封装
 * 
 */
public class SharePreferenceHelper {

	public static long getSharepreferenceLong(Context context, String pref, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				pref, Context.MODE_PRIVATE);
		if (preferences != null) {
			// A missing key and a stored -1 both return -1.
			return preferences.getLong(key, -1);
		}
		return -1;
	}

	public static void setSharepreferenceLong(Context context, String pref,
			String key, long val) {
		SharedPreferences preferences = context.getSharedPreferences(
				pref, Context.MODE_PRIVATE);
		SharedPreferences.Editor resultEdit = preferences.edit();
		// commit blocks until the write is on disk; its boolean result is ignored.
		resultEdit.putLong(key, val).commit();
	}

	public static int getSharepreferenceInt(Context context, String pref,
			String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				pref, Context.MODE_PRIVATE);
		if (preferences != null) {
			return preferences.getInt(key, -1);
		}
		return -1;
	}

	public static int getSharepreferenceInt(Context context, String pref,
			String key, int def) {
		SharedPreferences preferences = context.getSharedPreferences(
				pref, Context.MODE_PRIVATE);
		if (preferences != null) {
			return preferences.getInt(key, def);
		}
		return def;
	}

	public static void setSharepreferenceInt(Context context, String pref,
			String key, int val) {
		SharedPreferences preferences = context.getSharedPreferences(
				pref, Context.MODE_PRIVATE);
		SharedPreferences.Editor resultEdit = preferences.edit();
		resultEdit.putInt(key, val).commit();
	}

	public static boolean getSharepreferenceBoolean(Context context, String pref,
			String key, boolean def) {
		SharedPreferences preferences = context.getSharedPreferences(
				pref, Context.MODE_PRIVATE);
		if (preferences != null) {
			return preferences.getBoolean(key, def);
		}
		return def;
	}

	public static void setSharepreferenceBoolean(Context context, String pref,
			String key, boolean val) {
		SharedPreferences preferences = context.getSharedPreferences(
				pref, Context.MODE_PRIVATE);
		SharedPreferences.Editor resultEdit = preferences.edit();
		resultEdit.putBoolean(key, val).commit();
	}

	public static String getSharepreferenceString(Context context, String pref,
			String key, String defaultStr) {
		SharedPreferences preferences = context.getSharedPreferences(
				pref, Context.MODE_PRIVATE);
		if (preferences != null) {
			return preferences.getString(key, defaultStr);
		}
		return defaultStr;
	}

	public static boolean checkSharepreference(Context context, String pref,
			String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				pref, Context.MODE_PRIVATE);
		if (preferences != null) {
			// True for any stored value under the key, whatever its type.
			return preferences.contains(key);
		}
		return false;
	}

	public static void setSharepreferenceString(Context context, String pref,
			String key, String val) {
		SharedPreferences preferences = context.getSharedPreferences(
				pref, Context.MODE_PRIVATE);
		SharedPreferences.Editor resultEdit = preferences.edit();
		resultEdit.putString(key, val).commit();
	}

	// 获取一个IntegerList
	public static List<Integer> getSharepreferenceList(Context context, String pref,
			String keyhead) {
		Set<String> sets;
		List<Integer> list = new ArrayList<>();
		SharedPreferences preferences = context.getSharedPreferences(
				pref, Context.MODE_PRIVATE);
		// Returns null when the file has no entries at all, but an empty list when entries exist
		// and none match the prefix.
		if (preferences.getAll().isEmpty()) {
			list = null;
		} else {
			sets = preferences.getAll().keySet();
			for (String key : sets) {
				// With keys "id_1", "id_2" and "name" and keyhead "id_", two values are collected,
				// in the map's iteration order, which follows no sort.
				if (key.startsWith(keyhead)) {
					// A matching key that holds a non-int value makes getInt throw
					// ClassCastException.
					list.add(preferences.getInt(key, -1));

				}
			}
		}
		return list;
	}

	public static List<String> getSharepreferenceStringList(Context context, String pref,
			String keyhead) {
		Set<String> sets;
		List<String> list = new ArrayList<String>();
		SharedPreferences preferences = context.getSharedPreferences(
				pref, Context.MODE_PRIVATE);
		if (preferences.getAll().isEmpty()) {
			list = null;
		} else {
			sets = preferences.getAll().keySet();
			for (String key : sets) {
				if (key.startsWith(keyhead)) {
					// A matching key that holds a non-String value makes getString throw
					// ClassCastException.
					list.add(preferences.getString(key, ""));

				}
			}
		}
		return list;
	}
	
	public static int getSharepreferenceListFirst(
			Context context, String pref, String keyhead) {
		int result = -1;
		Set<String> sets;

		SharedPreferences preferences = context.getSharedPreferences(
				pref, Context.MODE_PRIVATE);
		if (preferences.getAll().isEmpty()) {
			return -1;
		}
		sets = preferences.getAll().keySet();
		// Each matching key is removed as it is visited, and the loop stops at the first value
		// other than -1. With "q_a"=-1 visited before "q_b"=7, both are removed and 7 is returned;
		// if no match holds another value, the result is -1.
		for (String key : sets) {
			if (key.startsWith(keyhead)) {
				result = preferences.getInt(key, -1);
				preferences.edit().remove(key).commit();
				if (result != -1) {
					break;
				}
			}
		}

		return result;
	}

	public static void remove(Context context, String prefName, String key) {
		SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		// Skips the edit and commit when the key is absent.
		if (settings.contains(key)) {
			SharedPreferences.Editor editor = settings.edit();
			editor.remove(key);
			editor.commit();
		}
	}

	/**
	 * 清除当前配置文件中的内容
	 */
	public static void clearAllSharepreferenceForpref(Context context, String pref) {
		SharedPreferences preferences = context.getSharedPreferences(
				pref, Context.MODE_PRIVATE);
		// The empty branch does nothing, so clear and commit run only when the file has entries.
		if (preferences.getAll().isEmpty()) {
		} else {
			preferences.edit().clear().commit();
		}

	}

	/**
	 * Gives callers the same file the helpers use, for reads or edits not covered here.
	 */
	public static SharedPreferences getSharedPreferences(Context context, String pref) {

		return context.getSharedPreferences(pref, Context.MODE_PRIVATE);
	}

}
