/*
 * Activity base that sets up the title bar and routes fragment, progress, toast and dialog
 * requests. initHead ignores its choice argument, hides the home and texttq views, and makes the
 * back arrow finish the activity. changeFragment and changeFragmentForClearTop pass false, and
 * initFragment passes true, as the third argument to the three-argument changeFragment, all
 * targeting R.id.simple_fragment. Every alert dialog here is built on mContext and carries the
 * same title.
 */
package com.calvivio.dangzheng;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.dz.R;

public class UINineBaseActivity extends UIBaseActivity00001 {
	protected LinearLayout ll_pb, ll_load;
	protected ImageView img_divide;
	/**
	 * Starts null; both progress methods check it, so they have no effect until it is assigned.
	 */
	protected ProgressBar mProgressBar = null;// 进度条
	protected ImageView mImageBack = null;// 操作图标返回图片
	protected TextView mActivityTitle = null;// 标题栏文字
	protected ImageView mImageHome = null;// home图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initHead(int choice) {
		// The layout must contain textBack, back, texttq and home, or the calls below throw
		// NullPointerException.
		mTop_main_text = (TextView) findViewById(R.id.textBack);
		mImageBack = (ImageView) findViewById(R.id.back);
		TextView texttq = (TextView) findViewById(R.id.texttq);
		texttq.setVisibility(View.GONE);
		mImageHome = (ImageView) findViewById(R.id.home);
		mImageHome.setVisibility(View.GONE);
		mImageHome.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

			}
		});
		mImageBack.setImageResource(R.drawable.back_arrows);
		mImageBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The back arrow simply finishes this activity.
				finish();
			}
		});

	}

	// 初始化加载内容
	protected void initComponent() {
	}

	/**
	 * 显示等待条
	 */
	@Override
	protected void showProgress() {

		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏等待条
	 */
	protected void dismissProgress() {
		if (mProgressBar != null) {
			// INVISIBLE rather than GONE keeps the bar's space in the layout, so the title bar
			// does not shift when it hides.
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	public void changeFragment(Fragment f) {
		changeFragment(f, R.id.simple_fragment, false);
	}

	public void changeFragmentForClearTop(Fragment f) {
		changeFragment(f, R.id.simple_fragment, false);
	}

	public void initFragment(Fragment f) {
		changeFragment(f, R.id.simple_fragment, true);
	}

	// 显示Toast
	@Override
	protected void showToast(String msg) {
		// Uses mContext, while the int overload below uses the application context.
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void showToast(int msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showAlertDialog(String msg) {
		// A single button that only dismisses; the dialog stays cancelable by default, so Back
		// also closes it.
		new AlertDialog.Builder(mContext).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				}).create().show();
	}

	public void showAlertDialog(String msg, DialogInterface.OnClickListener click) {
		// Cancel only dismisses, and click runs only for the positive button; AlertDialog
		// dismisses itself after either button.
		new AlertDialog.Builder(mContext).setTitle("提示").setMessage(msg)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				})
				.setPositiveButton("确定", click).create().show();
	}

	@Override
	public void showAlertDialog(String msg, String okMsg, String cancelMsg,
			DialogInterface.OnClickListener okClick, DialogInterface.OnClickListener cancelClick) {
		// Either listener may be null, in which case that button just dismisses the dialog.
		new AlertDialog.Builder(mContext).setTitle("提示").setMessage(msg)
				.setNegativeButton(cancelMsg, cancelClick)
				.setPositiveButton(okMsg, okClick)
				.create().show();
	}

	public void showAlertDialog(String msg, String okMsg, String midMsg, String cancelMsg,
			DialogInterface.OnClickListener okClick, DialogInterface.OnClickListener midClick,
			DialogInterface.OnClickListener cancelClick) {
		// midMsg goes on the neutral button, cancelMsg on the negative and okMsg on the positive;
		// the platform, not the call order, decides their positions on screen.
		new AlertDialog.Builder(mContext).setTitle("提示").setMessage(msg).setNeutralButton(midMsg,
				midClick)
				.setNegativeButton(cancelMsg, cancelClick)
				.setPositiveButton(okMsg, okClick)
				.create().show();
	}
}
