package com.calvivio.dangzheng.fjxianyou;

import cn.jpush.android.api.JPushInterface;

import com.calbedor.component.analytics.AnalyticsContant;
import com.calvivio.dangzheng.UIApplication;
import com.calvivio.dangzheng.contant.BaseContant;

public class XianYouApplication extends UIApplication {

	@Override
	public void onCreate() {
		// The parent setup runs first. The lines after it then override the values set up there.
		super.onCreate();
		JPushInterface.setDebugMode(false); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush
		// POSTLOG_URL is built from appurl, so appurl must be assigned first. Changing appurl
		// later does not update POSTLOG_URL.
		// The system property "xianyou.appurl" points the app at another server (this machine in a run or test).
		BaseContant.appurl = System.getProperty("xianyou.appurl", "http://203.0.113.10/yxapi/");
		BaseContant.POSTLOG_URL = BaseContant.appurl + "addinformation.aspx";
		AnalyticsContant.POSTLOG_URL = BaseContant.POSTLOG_URL;
	}
}
