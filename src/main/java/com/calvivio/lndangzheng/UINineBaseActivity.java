/*
 * Base screen built on UIBaseActivity00001. It gives subclasses a title bar with a back arrow,
 * fragment swapping into one container, toast and dialog helpers, progress bar toggling, and
 * analytics pause and resume reporting. An update notice arrives as a message on mListHandler,
 * which builds an UpdateManager from the url and description it carries. Subclasses must assign
 * mProgressBar themselves; while it stays null, the progress methods do nothing.
 */
package com.calvivio.lndangzheng;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.component.analytics.AnalyticsAgent;
import com.calvivio.dangzheng.UIBaseActivity00001;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.utils.UpdateManager;
import com.calvivio.lndangzheng.xianyou.thread.CheckVersionRunnbale;

import java.util.Map;

public class UINineBaseActivity extends UIBaseActivity00001 {

	protected ProgressBar mProgressBar = null;

	protected ImageView mImageBack = null;
	protected TextView mActivityTitle = null;

	protected ImageView mImageHome = null;
	protected LinearLayout ll_pb;
	protected LinearLayout ll_load;

	private UpdateManager mUpdateManager;

	protected HandyView handyView;

	protected ImageView img_divide;

	/**
	 * Created on the main thread, so messages posted from worker threads are handled there. For
	 * what 1, msg.obj must be a Map whose url and desc entries are both non-null, or toString
	 * throws NullPointerException; each such message replaces mUpdateManager.
	 */
	protected Handler mListHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				mUpdateManager = new UpdateManager(UINineBaseActivity.this, map
						.get("url").toString(), map.get("desc").toString());
				mUpdateManager.checkUpdateInfo();
			}
		};
	};

	/** 检测版本信息 */
	CheckVersionRunnbale check;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	/** 设置回退按钮 */
	@Override
	public void initHead(int choice) {
		// Stores the title view in the inherited field mTop_main_text, hides the weather text and
		// home icon, and makes the back arrow simply close this screen.
		mTop_main_text = (TextView) findViewById(R.id.textBack);
		mImageBack = (ImageView) findViewById(R.id.back);
		TextView texttq = (TextView) findViewById(R.id.texttq);
		texttq.setVisibility(View.GONE);
		mImageHome = (ImageView) findViewById(R.id.home);
		mImageHome.setVisibility(View.GONE);
		mImageHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mImageBack.setImageResource(R.drawable.back_arrows);
		mImageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		
	}

	/**
	 * Same setup as initHead(int), then writes the title; the layout must contain textBack, back,
	 * texttq and home, or a NullPointerException follows.
	 */
	public void initHead(String title) {
		mTop_main_text = (TextView) findViewById(R.id.textBack);
		mImageBack = (ImageView) findViewById(R.id.back);
		TextView texttq = (TextView) findViewById(R.id.texttq);
		texttq.setVisibility(View.GONE);
		mImageHome = (ImageView) findViewById(R.id.home);
		mImageHome.setVisibility(View.GONE);
		mImageHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mImageBack.setImageResource(R.drawable.back_arrows);
		mImageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mTop_main_text.setText(title);
	}

	/** 初始化组件 */
	protected void initComponent() {

	}

	@Override
	protected void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	/** loading条显示 */
	@Override
	protected void showProgress() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/** loading条隐藏 */
	protected void dismissProgress() {
		if (mProgressBar != null) {
			// INVISIBLE keeps the bar's space in the layout, unlike GONE, so the surrounding views
			// do not shift.
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void initFragment(Fragment f) {
		// All three fragment methods target R.id.simple_fragment; only this one passes true as the
		// final flag.
		changeFragment(f, R.id.simple_fragment, true);
	}

	@Override
	public void changeFragment(Fragment f) {
		changeFragment(f, R.id.simple_fragment, false);
	}

	public void changeFragmentForClearTop(Fragment f) {
		changeFragment(f, R.id.simple_fragment, false);
	}

	

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the analytics agent sees each period the screen is in front.
		AnalyticsAgent.onPause(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(mContext);

	}

	@Override
	public void showToast(int msg) {
		// Takes a string resource id rather than text, and shows it with the application context.
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showAlertDialog(String msg) {
		new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage(msg)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * AlertDialog closes itself after either button; 确定 also runs the caller's listener.
	 */
	public void showAlertDialog(String msg, DialogInterface.OnClickListener click) {
		new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage(msg)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("确定", click)
				.create().show();
	}

	@Override
	public void showAlertDialog(String msg,String okMsg,String cancelMsg,DialogInterface.OnClickListener okClick,DialogInterface.OnClickListener cancelClick) {
		new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage(msg)
				.setNegativeButton(cancelMsg, cancelClick)
				.setPositiveButton(okMsg, okClick)
				.create().show();
	}
	
	/**
	 * Adds a neutral middle button; the platform places the three buttons by their role, not by
	 * the order of these calls.
	 */
	public void showAlertDialog(String msg,String okMsg,String midMsg,String cancelMsg,DialogInterface.OnClickListener okClick,DialogInterface.OnClickListener midClick,DialogInterface.OnClickListener cancelClick) {
		new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage(msg)
				.setNeutralButton(midMsg,midClick)
				.setNegativeButton(cancelMsg, cancelClick)
				.setPositiveButton(okMsg, okClick)
				.create().show();
	}

}
