/*
 * Performs first-run setup: it creates the temp, scripts and settings directories, copies the
 * bundled script settings and header files from assets, parses the script settings, and stores the
 * base request head value. A static block reads package info and an identity value from the
 * application context when the class is first used, so ActivityManager.onCreate must have run by
 * then. First-run state is kept as a boolean per package name and version code.
 */
package com.calbedor.commonframework.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.calbedor.commonframework.contant.Contant;
import com.calbedor.commonframework.update.ScriptUpdateHelper;
import com.calbedor.tools.FileUtility;
import com.calbedor.tools.StringUtility;
import com.calbedor.tools.android.CommonHelper;
import com.calbedor.tools.android.MyLog;
import com.calbedor.tools.android.SharePreferenceHelper;

/**
 * APP 初始话程序包
 *
 */
public class ApplicationInit {
	static final String TAG="ApplicationInit";
	
	private Context mContext;
	
	static PackageInfo mPackageInfo=null;
	
	static String mIdentityMid=null;
    static {
    	Context c=ActivityManager.getInstance().getApplicationContext();
    	mPackageInfo=CommonHelper.getPackageInfo(c);
    	mIdentityMid=CommonHelper.getMid(c);
    }
	
	/***
	 * 构造器
	 */
	public ApplicationInit(Context c)
	{
		this.mContext=c;
	}
	
	/***
	 * 判断是否是程序第一次运行
	 */
	public static boolean isFirstRun(){
		Context c=ActivityManager.getInstance().getApplicationContext();
	    // The key joins package name and version code, e.g. "com.x" and 12 give "com.x12"; the
	    // default of true makes any new version count as a first run.
	    String key=StringUtility.format("{0}{1}", mPackageInfo.packageName,mPackageInfo.versionCode);
	    return SharePreferenceHelper.getSharepreferenceBoolean(c, Contant.prefFirstRunName,key, true);
	}
	
	/***
	 * 设置程序first run结束
	 */
	public static void setFirstRunOver()
	{
		Context c=ActivityManager.getInstance().getApplicationContext();
		String key=StringUtility.format("{0}{1}", mPackageInfo.packageName,mPackageInfo.versionCode);
		SharePreferenceHelper.setSharepreferenceBoolean(c, Contant.prefFirstRunName, key, false);
	}
	
	/***
	 * 开始标识为first run的初始化
	 */
	public void doInit(){
		// Order matters: the directories must exist before files are copied into them, and the
		// copied XML must exist before it is parsed.
		MyLog.d(TAG, "app first run!");
		createPath();
		copyFiles();
		updateSettings();
	}
	
	
	/***
	 * 将脚本配置文件同步到ShareReference中
	 */
	public void updateSettings()
	{
		ScriptUpdateHelper helper=new ScriptUpdateHelper(mContext);
		String tempPath=CommonHelper.getAppPrivatePath(mContext,Contant.TempDir + "/" + Contant.scriptSettingsInAssetsFileName);
		MyLog.d(TAG,"updateSettings = " + tempPath);

		// The returned handler is not checked; a parse failure just leaves the script preferences
		// unchanged.
		helper.doParseXmlAndWriteToSettings(tempPath);
		
		//初始化请求头
		String value=StringUtility.format("{0}&{1}&{2}", mIdentityMid,mPackageInfo.packageName,mPackageInfo.versionCode);
		SharePreferenceHelper.setSharepreferenceString(mContext, Contant.prefHttpHeadName, Contant.prefKeyHeadBaseValue, value);
	}
	
	/***
	 * 将初始脚本配置文件和请求头文件从assets拷贝到应用目录
	 */
	public void copyFiles()
	{
		String tempPath=CommonHelper.getAppPrivatePath(mContext,Contant.TempDir + "/" + Contant.scriptSettingsInAssetsFileName);
		MyLog.d(TAG,"copyFiles = " + tempPath);
		// The temp copy sits at the same path that ScriptUpdate later overwrites with its
		// download.
		FileUtility.copyFileForAssets(mContext,Contant.scriptSettingsInAssetsFileName, tempPath);
		tempPath=CommonHelper.getAppPrivatePath(mContext,Contant.SettingsDir + "/" + Contant.httpheaderInAssetsFileName);
		MyLog.d(TAG,"copyFiles = " + tempPath);
		FileUtility.copyFileForAssets(mContext, Contant.httpheaderInAssetsFileName, tempPath);
	}
	
	/***
	 * 在应用目录中创建目录
	 */
	private void createPath()
	{
		String tempPath=CommonHelper.getAppPrivatePath(mContext,Contant.TempDir + "/");
		MyLog.d(TAG,"createPath = " + tempPath);
		FileUtility.makeDirs(tempPath);
		tempPath=CommonHelper.getAppPrivatePath(mContext,Contant.ScriptDir + "/");
		MyLog.d(TAG,"createPath = " + tempPath);
		FileUtility.makeDirs(tempPath);
		tempPath=CommonHelper.getAppPrivatePath(mContext,Contant.SettingsDir + "/");
		MyLog.d(TAG,"createPath = " + tempPath);
		FileUtility.makeDirs(tempPath);
	}
	
}
