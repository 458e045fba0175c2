/*
 * Base activity for the app's screens: onCreate hides the title bar, registers the activity with
 * the activity manager, caches contexts and the fragment manager, and copies log and image-scaling
 * URLs into library settings; onDestroy unregisters it. Helpers swap fragments in one container
 * with fade animations and an optional back stack, show dialogs, toasts and a reusable progress
 * dialog, and build the list footer. Touch events go first to registered listeners, and resume and
 * pause are reported to two analytics agents.
 */
package com.calvivio.dangzheng;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonframework.util.ActivityManager;
import com.calbedor.component.analytics.AnalyticsAgent;
import com.calbedor.component.analytics.AnalyticsContant;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.ImageUtility;
import com.calvivio.dangzheng.contant.BaseContant;
import com.calvivio.dz.R;

import java.util.ArrayList;

public class UIBaseActivity extends FragmentActivity {

	/**
	 * Context
	 */
	protected Context mContext;
	/**
	 * Application context; checkNetwork uses it rather than the activity.
	 */
	protected Context mAppContext;

	/**
	 * TextView of title
	 */
	protected TextView mTop_main_text;


	protected FragmentManager fragmentMgr;

	protected ProgressDialog progressDialog;
	/**
	 * Set to true on creation and on each onNewIntent; nothing in this class clears it.
	 */
	protected boolean isNewIntent = false;

	// 当前显示的Fragment
	protected Fragment mCurrentFrgmt;

	/**
	 * Listeners are called in registration order; duplicates are kept and called once per entry,
	 * and the capacity of 10 is only a starting size.
	 */
	private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);

	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature below must precede any setContentView, which subclasses can call
		// only after this super call returns.
		super.onCreate(savedInstanceState);
		// NoTitle
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		//libolive统计用
		AnalyticsContant.POSTLOG_URL = BaseContant.POSTLOG_URL;

		//把当前Activity放入Activity管理器中
		ActivityManager.getInstance().add(this);

		mContext = this;
		mAppContext = this.getApplicationContext();

		//App启动标志
		isNewIntent = true;

		//设置默认的图片缩放处理地址
		ImageUtility.IMG_SCALE_URL = BaseContant.IMG_SCALE_URL;
		fragmentMgr = getSupportFragmentManager();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.FragmentActivity#onNewIntent(android.content
	 * .Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the new extras rather than the
		// launch intent.
		setIntent(intent);
		isNewIntent = true;

	}

	@Override
	protected void onDestroy() {
		//把当前Activity移出Activity管理器
		ActivityManager.getInstance().remove(this);
		super.onDestroy();
	}

	/**
	 * 退出确认
	 */
	public void exit() {
		new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage(
						"是否退出\"" + getResources().getString(R.string.app_name)
								+ "\"?")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();

						//系统退出
						ActivityManager.getInstance().exit();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * 显示AlertDialog只是确认，关闭提示框
	 *
	 * @param msg
	 */
	public void showAlertDialog(final String msg) {
		new AlertDialog.Builder(mContext).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * 用于初始化Fragment
	 *
	 * @param fragment
	 * @param containerid
	 */
	public void initFragment(final Fragment fragment, final int containerid) {
		changeFragment(fragment, containerid, true);
	}

	public void changeFragment(final Fragment fragment, final int containerId, final boolean init) {
		changeFragment(fragment, containerId, init, android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public void changeFragment(final Fragment fragment, final int containerId,
			final boolean init, int fadeInAnimId, int fadeOutAnimId) {

		final FragmentTransaction ft = fragmentMgr.beginTransaction();
		ft.setCustomAnimations(fadeInAnimId,
				fadeOutAnimId);
		// Replace removes whatever fragments sit in the container; the tag passed is the
		// fragment's own current tag, null for one not yet added.
		ft.replace(containerId, fragment, fragment.getTag());
		// With init true the swap is not recorded, so back leaves the screen instead of returning;
		// otherwise backFragment or the back key restores the previous fragment.
		if (!init) {
			ft.addToBackStack(null);
		}

		// Set before commit, and commit runs later, so mCurrentFrgmt can point at a fragment not
		// yet attached.
		mCurrentFrgmt = fragment;
		ft.commit();
	}

	public void backFragment() {
		fragmentMgr.popBackStack();
	}

	public boolean fragmentStackEmpty() {
		// True after only init swaps; for example, initFragment then changeFragment gives a count
		// of 1 and so false.
		return fragmentMgr.getBackStackEntryCount() == 0;
	}

	public void showAlertDialog(final String msg, String okMsg,
			String cancelMsg, DialogInterface.OnClickListener okClick,
			DialogInterface.OnClickListener cancelClick) {
		new AlertDialog.Builder(mContext).setTitle("提示").setMessage(msg)
				.setNegativeButton(cancelMsg, cancelClick)
				.setPositiveButton(okMsg, okClick).create().show();

	}

	protected void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(int msgid) {
		Toast.makeText(mContext, msgid, Toast.LENGTH_SHORT).show();
	}


	public void changeFragment(final Fragment f) {
		// Uses the R.id.simple_fragment container, so the layout must contain it.
		changeFragment(f, R.id.simple_fragment, false);
	}

	public void initFragment(final Fragment f) {
		changeFragment(f, R.id.simple_fragment, true);
	}

	public boolean checkNetwork() {
		return HttpUtility.isNetwork(mAppContext);
	}

	public void setCurrentFragment(final Fragment f) {
		mCurrentFrgmt = f;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each listener sees the event before normal dispatch and its return value is ignored, so
		// it cannot consume the touch; adding or removing listeners from inside onTouch would
		// throw ConcurrentModificationException.
		for (MyOnTouchListener listener : onTouchListeners) {
			listener.onTouch(ev);
		}

		return super.dispatchTouchEvent(ev);
	}

	public interface MyOnTouchListener {
		public boolean onTouch(MotionEvent e);
	}

	public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
		onTouchListeners.add(myOnTouchListener);
	}

	public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
		onTouchListeners.remove(myOnTouchListener);
	}

	public View getFootView() {
		// Inflated without a parent, so each call makes a new footer; pass it to
		// changeFootViewState to switch its state.
		return LayoutInflater.from(this).inflate(R.layout.listview_footview, null);
	}

	public void changeFootViewState(View footView, boolean isloading) {
		// Expects a view from getFootView; other views lack these ids and findViewById returns
		// null.
		TextView textView = (TextView) footView.findViewById(R.id.tv_footview_tip);
		ProgressBar progressBar = (ProgressBar) footView.findViewById(R.id.probar_footview);
		if (isloading) {
			textView.setText("加载中...");
			progressBar.setVisibility(View.VISIBLE);
		} else {
			textView.setText("点击加载更多");
			progressBar.setVisibility(View.GONE);
		}
	}

	protected void showProgress() {
		// One dialog is reused across calls.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		// Set after show(), since the dialog builds its own layout during its first show and would
		// replace an earlier content view.
		progressDialog.setContentView(R.layout.loadingbar_p);
	}

	protected void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
		org.xinhua.analytics.analytics.AnalyticsAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
		org.xinhua.analytics.analytics.AnalyticsAgent.onPause(this);

	}

}
