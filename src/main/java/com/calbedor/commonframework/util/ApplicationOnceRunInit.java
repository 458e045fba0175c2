/*
 * Background thread that runs app initialization and reports the outcome to a Handler. doInit
 * first runs the first-run setup through ApplicationInit and records the screen width to a
 * settings file. It then re-syncs script settings when the bundled asset has a newer version,
 * requests a server update, and finally sets up external storage paths. Success sends
 * MSG_DATA_LOAD_SUCCESS unless doInit returns its own Message, and exceptions map to the MSG codes
 * in Contant.
 */
package com.calbedor.commonframework.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.calbedor.commonframework.contant.Contant;
import com.calbedor.commonframework.dao.ScriptXMLHandler;
import com.calbedor.commonframework.exception.NoNetworkException;
import com.calbedor.commonframework.exception.NoSDCardException;
import com.calbedor.commonframework.update.ScriptUpdate;
import com.calbedor.tools.FileUtility;
import com.calbedor.tools.android.CommonHelper;
import com.calbedor.tools.android.MyLog;
import com.calbedor.tools.android.SharePreferenceHelper;

import java.io.IOException;
import java.io.InputStreamReader;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ApplicationOnceRunInit extends Thread{

	protected Context mContext=null;
	protected Handler mHandler=null;
	ApplicationInit init;
	
	public ApplicationOnceRunInit(Context c,Handler h)
	{
		mHandler=h;
		mContext=c;
		init=new ApplicationInit(mContext);
	}
	
	protected void doAppFirstRunInit(){
		//第一次运行
		if(ApplicationInit.isFirstRun()){
			init.doInit();
			int width=CommonHelper.getScreenSize(mContext).width();
			StringBuffer fileName=new StringBuffer();
			fileName.append(Contant.SettingsDir);
			fileName.append("/");
			fileName.append(Contant.screenWidthInAssetsFileName);
			String widthFilePath=CommonHelper.getAppPrivatePath(mContext,fileName.toString() );
			try {
				// This is the same path ForJniGetScreenDataFileName returns; a write failure is
				// only printed, and the first run still ends.
				FileUtility.writeFile(String.valueOf(width), widthFilePath);
			} catch (IOException e) {
				e.printStackTrace();
			}

			ApplicationInit.setFirstRunOver();
		}
	};

	/***
	 *  运行时初始化：assets中的脚本配置版本较新时重新同步，然后请求更新
	 */
	protected void doRunTimeInit() throws NoSDCardException{
		
		AssetManager.AssetInputStream is=FileUtility.getAssetsFileStream(mContext, Contant.scriptSettingsInAssetsFileName);
		if(is!=null){
			MyLog.d("runtime", "AssetInputStream is not null");
			// The default of 1 means an install with no stored version re-syncs whenever the asset
			// version is above 1; e.g. a stored 3 and an asset version of 4 trigger copyFiles and
			// updateSettings.
			int scriptVer=SharePreferenceHelper.getSharepreferenceInt(mContext, Contant.prefScriptName, Contant.prefKeyScriptVersion,1);
			try {
				MyLog.d("runtime", "scriptVer ="+scriptVer);
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// 从SAX工厂中获取SAX解析器
				SAXParser parser = factory.newSAXParser();
				// 从SAX解析器中获取SAX分析引擎
				XMLReader xmlReader = parser.getXMLReader();
				// 创建DefaultHandler子类的对象来检索分析结果
				ScriptXMLHandler myHandler = new ScriptXMLHandler();
				// 为分析引擎设置回调处理器
				xmlReader.setContentHandler(myHandler);
				// 分析xml文件内容
				xmlReader.parse(new InputSource(new InputStreamReader(is)));
				if(myHandler!=null && myHandler.mScriptEntity.getVersion()>scriptVer){
					MyLog.d("runtime", "need to update");	
					init.copyFiles();
					init.updateSettings();
				}
			} catch (IOException e) {
				// Parse failures are only printed, and the server update still runs.
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (FactoryConfigurationError e) {
				e.printStackTrace();
			}
		}
		
		//从脚本配置文件请求新的update文件
		ScriptUpdate scriptUpdate=new ScriptUpdate(mContext,false);
		scriptUpdate.doUpdate();
		
		// This runs after the update, so a missing SD card is reported only after the script
		// settings were refreshed.
		createPath();
	};
	
	/**
	 * Example: storage root /sdcard and package com.x give APPPath /sdcard/com.x/ and CachePath
	 * /sdcard/com.x/cache/; makeDirs is called for the cache, dat and download folders.
	 */
	public static void createPath() throws NoSDCardException{
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
			String pack = ApplicationInit.mPackageInfo.packageName;
			Contant.APPPath = sdcard   + "/" + pack +  "/";
			Contant.CachePath = sdcard   + "/" + pack + "/cache/";
			Contant.DataPath = sdcard   + "/" + pack + "/dat/";
			Contant.DOWNLOAD = sdcard + "/" + pack + "/download/";
			FileUtility.makeDirs(Contant.CachePath);
			FileUtility.makeDirs(Contant.DataPath);
			FileUtility.makeDirs(Contant.DOWNLOAD);
		}else {
			throw new NoSDCardException();
		}
	}

	/***
	 * 进行初始化函数
	 */
	protected Message doInit() throws Exception{
		doAppFirstRunInit();
		doRunTimeInit();
		return null;
	}
	
	@Override
	public void run() {
		super.run();
		Message msg=null;
		try {
			msg=doInit();
			// With no Handler, the outcome is not reported.
			if(mHandler!=null){
				if(msg==null)
					mHandler.sendEmptyMessage(Contant.MSG_DATA_LOAD_SUCCESS);
				else
					mHandler.sendMessage(msg);
			}
		} catch (NoSDCardException e) {
			e.printStackTrace();
			if(mHandler!=null)
				mHandler.sendEmptyMessage(Contant.MSG_NoSDCard);
		} catch (NoNetworkException e) {
			// doInit declares Exception, so an override may throw NoNetworkException, which is
			// reported as MSG_NoNetwork; any other exception gives MSG_DATA_LOAD_FAIL.
			e.printStackTrace();
			if(mHandler!=null)
				mHandler.sendEmptyMessage(Contant.MSG_NoNetwork);
		} catch (Exception e){
			e.printStackTrace();
			if(mHandler!=null)
				mHandler.sendEmptyMessage(Contant.MSG_DATA_LOAD_FAIL);
		}
	};
}
