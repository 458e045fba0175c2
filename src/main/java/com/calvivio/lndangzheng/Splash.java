/*
 * Splash screen that starts background initialization, registers push tags and starts analytics.
 * After a minimum wait it moves to the help screen on first run, or to the main screen otherwise.
 * onCreate starts a DZAppRunOnceInit thread that reports through mHandler, where message 2 sets
 * dateok. After 2000 ms the background image is swapped and delayHandler begins checking dateok
 * every 3000 ms until it is true.
 */
package com.calvivio.lndangzheng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calbedor.component.analytics.AnalyticsAgent;
import com.calbedor.tools.android.CommonHelper;
import com.calbedor.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.UIBaseActivity;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.lndangzheng.contant.DangZhengContant;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;
import com.calvivio.lndangzheng.utils.GeoUtil;
import com.calvivio.lndangzheng.xianyou.app.Help;
import com.calvivio.lndangzheng.xianyou.app.XianYouMainActivity;
import com.calvivio.lndangzheng.xianyou.thread.DZAppRunOnceInit;

import java.util.LinkedHashSet;
import java.util.Set;

public class Splash extends UIBaseActivity implements TagAliasCallback {
	LinearLayout layout;

	/**
	 * Boxed flag read by the polling runnable; it is null until onCreate sets it to false, and
	 * only mHandler sets it to true.
	 */
	Boolean dateok;
	private Handler delayHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The second delay of 3000 ms, on top of the 2000 ms in onCreate, gives about 5 s
			// before leaving the splash; it is repeated until the init thread has reported.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {		
					// Navigation happens only if the init thread has reported success by this
					// moment. Otherwise the check is scheduled again after the same delay.
					if (dateok) {
						// Defaults to true, so a device with no stored value goes to the help
						// screen.
						boolean isFirst = SharePreferenceHelper
								.getSharepreferenceBoolean(Splash.this,
										"UserDefault", "isFirst", true);
						Intent m;
						if (isFirst) {
							m = new Intent(mContext, Help.class);
							startActivity(m);
							finish();
						} else {
							m = new Intent(mContext, XianYouMainActivity.class);
							startActivity(m);
							finish();
						}
						
					} else {
						delayHandler.sendEmptyMessage(0);
					}

				}
			}, 3000);
		}
	};
	/**
	 * Runs on the main thread and receives messages from the init thread; for MSG_SHOWMSG, msg.obj
	 * must be non-null because toString is called on it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Contant.MSG_SHOWMSG: {
				showToast(msg.obj.toString());
			}
				break;
			case 2:
				dateok = true;
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_sp);
		// 设置别名tag
		setTag();
		// 初始化统计
		AnalyticsAgent.onInit(mContext);
		AnalyticsUtils.setEvent(mContext, "024", "", "");

		Settings.getInstance().loadSettings();
		DangZhengContant.display = this.getWindowManager().getDefaultDisplay();

		this.dateok = false;
		/**
		 * 设置是否为调试模式
		 */
		org.xinhua.analytics.analytics.AnalyticsAgent.setDebugMode(false);
		/**
		 * 启动统计
		 */
		org.xinhua.analytics.analytics.AnalyticsAgent.startWithAppKey(getApplicationContext());
		/**
		 * 设置页面采集模式
		 */
		org.xinhua.analytics.analytics.AnalyticsAgent.setPageMode(false);

		final LinearLayout layout;
		layout = (LinearLayout) findViewById(R.id.layout_splash);

		// The thread is given mHandler so its results are handled back on the main thread.
		DZAppRunOnceInit initApp = new DZAppRunOnceInit(this, mHandler);
		Thread thread = new Thread(initApp);
		thread.start();

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				layout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.xy_splash_2));
				delayHandler.sendEmptyMessage(0);
			}
		}, 2000);

		CommonHelper.getMidNotSecret(Splash.this);

	}

	/**
	 * 设置别名
	 */
	private void setTag() {
		String imei = CommonHelper.getMidNotSecret(mContext);
		// The id may hold several comma-separated values; each becomes a tag, and the
		// LinkedHashSet drops duplicates while keeping their order. If any value fails validation,
		// the method returns without registering anything and without a toast.
		if (!TextUtils.isEmpty(imei)) {
			String[] sArray = imei.split(",");
			Set<String> tagSet = new LinkedHashSet<String>();
			for (String sTagItme : sArray) {
				if (!GeoUtil.isValidTagAndAlias(sTagItme)) {
					return;
				}
				tagSet.add(sTagItme);
			}
			JPushInterface.setAliasAndTags(getApplicationContext(), null,
					tagSet, this);

		} else {
			Toast.makeText(Splash.this, "设置tag失败", Toast.LENGTH_SHORT).show();
		}
	}

	int count = 0;

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		System.out.println("进来了gotresult");
		switch (code) {
		case 0:
			String logs = "Set tag and alias success, alias = " + alias
					+ "; tags = " + tags;
			System.out.println(logs);
			break;
		default:
			String logs1 = "Failed with errorCode = " + code + " alias = "
					+ alias + "; tags = " + tags;
			System.out.println(logs1);
			count++;
			if (count >= 3) {
				AnalyticsUtils.setEvent(getApplicationContext(),
						"999", "", "设置tag失败，稍后请重新登陆尝试");
				showToast("设置tag失败，稍后请重新登陆尝试");
			} else {
				setTag();
			}
			break;
		}
	}

}
