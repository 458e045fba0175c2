/*
 * Reports whether the calling process or the app itself holds a permission, true only for
 * PERMISSION_GRANTED.
 */
package com.calbedor.tools.android;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 判断权限
 * 
 */
public class PermissionChecker {

	/**
	 * 
	 * @param context
	 *            1,上下文 2,权限字串
	 * @return 1,得到一个权限是否得到启用 2,该权限是否被启用
	 */
	public static boolean hasExternalStoragePermission(Context context,
			String permissionString) {
		// Any permission string is checked, not only storage ones.
		int perm = context.checkCallingOrSelfPermission(permissionString);

		return perm == PackageManager.PERMISSION_GRANTED;
	}
}
