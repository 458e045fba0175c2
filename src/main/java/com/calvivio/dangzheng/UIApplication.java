/*
 * Boots the application: onCreate stores the singleton, reads the device id into BaseContant,
 * starts the map engine, then picks the server base URL from a string resource and derives the
 * log-posting URL from it, which it copies to the analytics settings. Static accessors hand out
 * the instance, and a nested listener turns map engine network and permission errors into toasts.
 */
package com.calvivio.dangzheng;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.calbedor.commonframework.util.ActivityManager;
import com.calbedor.component.analytics.AnalyticsContant;
import com.calvivio.dangzheng.contant.BaseContant;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.dz.R;

/**
 * 负责整个应用的生命周期，在oncreate中做应用的初始化工作
 *
 */
public class UIApplication extends ActivityManager {
    private static final String TAG = "JPush";
	/**
	 * Assigned in onCreate, so getAppInstance returns null before the Application has been created.
	 */
	private static UIApplication mInstance = null;
	/**
	 * Created once by initEngineManager and kept for the life of the app.
	 */
	public	BMapManager 	mBMapManager = null;	

	/**
	 * Returns the same object as getAppInstance, typed as the ActivityManager base.
	 */
	public static ActivityManager getInstance() {
		return UIApplication.getAppInstance();
	}
	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
        Log.d(TAG, "[ExampleApplication] onCreate");
		super.onCreate();
		mInstance = this;
		//获取手机的IMEI
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can return null, and that null is stored as is.
		BaseContant.IMEI = tm.getDeviceId();

        // Runs after mInstance is set, because the failure toast reads the context via
        // getAppInstance.
        initEngineManager(this);

        // Only the exact string "true" selects the production base URL; any other value, including
        // "True", selects the test one.
        if ("true".equals(getResources().getString(R.string.official_version))) {
            BaseContant.appurl = "http://api.example/api/";//正式环境
        }else
        {
            BaseContant.appurl = "http://203.0.113.10:8096/";//测试环境
        }

        if("true".equals(getResources().getString(R.string.newlist_2_0)))
        {
            HttpHelper.URL_ResList = HttpHelper.APIHEAD
                    +"GetArticleNewList.aspx";
        }


        // Must run after appurl is chosen: with appurl A ending in a slash, this becomes A +
        // "addinformation.aspx".
        BaseContant.POSTLOG_URL = BaseContant.appurl
                + "addinformation.aspx";

        AnalyticsContant.POSTLOG_URL = BaseContant.POSTLOG_URL;

	}



	public void initEngineManager(Context context) {
		// The manager is created only once, but init runs on each call; a false return shows a
		// short toast.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(new MyGeneralListener())) {
			Toast.makeText(UIApplication.getAppInstance().getApplicationContext(),
					"BMapManager  初始化错误!", Toast.LENGTH_SHORT).show();
		}
	}

	public static UIApplication getAppInstance() {
		return mInstance;
	}


    // 常用事件监听，用来处理通常的网络错误，授权验证错误等
    public static class MyGeneralListener implements MKGeneralListener {
        @Override
        public void onGetNetworkState(int iError) {
            // 2: 网络连接错误, 3: 网络数据错误
            if (iError == 2) {
                Toast.makeText(UIApplication.getAppInstance().getApplicationContext(), "您的网络出错啦！",
                    Toast.LENGTH_SHORT).show();
            }
            else if (iError == 3) {
                Toast.makeText(UIApplication.getAppInstance().getApplicationContext(), "输入正确的检索条件！",
                        Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onGetPermissionState(int iError) {
            if (iError == 300) {
                //授权Key错误：
                Toast.makeText(UIApplication.getAppInstance().getApplicationContext(),
                        "请在 DemoApplication.java文件输入正确的授权Key,并检查您的网络连接是否正常！error: "+iError, Toast.LENGTH_LONG).show();
            }
        }
    }
}
