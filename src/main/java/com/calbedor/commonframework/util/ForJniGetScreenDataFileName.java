/*
 * Returns the absolute path of the screen width file that ApplicationOnceRunInit writes on first
 * run; it uses ActivityManager's application context, so that Application must already be created.
 */
package com.calbedor.commonframework.util;

import android.content.Context;

import com.calbedor.commonframework.contant.Contant;
import com.calbedor.tools.android.CommonHelper;

public class ForJniGetScreenDataFileName {

	public static String getScreenWidthFileName(){
		Context context=ActivityManager.getInstance().getApplicationContext();
		StringBuffer fileName=new StringBuffer();
		fileName.append(Contant.SettingsDir);
		fileName.append("/");
		fileName.append(Contant.screenWidthInAssetsFileName);
		return CommonHelper.getAppPrivatePath(context,fileName.toString());
	}
}
