/*
 * Picks cache folders by testing each candidate with isWritableDir and falling back to the app's
 * internal cache directory.
 */
package com.calbedor.tools.android;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录：外部存储已挂载且可写时用外部存储，否则用应用内部缓存目录
 */
public class StorageUtils {

	public static File getCacheDirectory(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			dir = context.getExternalCacheDir();
		if (!isWritableDir(dir))
			dir = context.getCacheDir();
		return dir;
	}

	/**
	 * 外部存储根目录下的cacheDir（如"/CachePath/"）
	 */
	public static File getOwnCacheDirectory(Context context, String cacheDir) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			dir = new File(Environment.getExternalStorageDirectory(), cacheDir);
		// The fallback is the internal cache directory itself, not a cacheDir folder inside it.
		if (!isWritableDir(dir))
			dir = context.getCacheDir();
		return dir;
	}

	private static boolean isWritableDir(File dir) {
		if (dir == null)
			return false;
		// The check creates the folder as a side effect; a folder that cannot be made then fails
		// isDirectory.
		if (!dir.exists())
			dir.mkdirs();
		return dir.isDirectory() && dir.canWrite();
	}
}
